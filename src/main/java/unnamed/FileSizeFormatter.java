/*
 * Formats a byte count with one decimal in binary units. The result has no space before the unit
 * and uses "K" and "M".
 */
package unnamed;

public final class FileSizeFormatter {

	public static String formatSize(long size)
	{
		final double K = 1024.0;
		final double M = K * K;

		String result = "";

		// For example, 512 gives "512B", 1536 gives "1.5K" and 3145728 gives "3.0M". Anything of
		// 1024 * 1024 bytes or more uses M.
		if (size < K)
		{
			result = String.format("%dB", size);
		}
		else if (size >= M)
		{
			double mSize = size / M;
			result = String.format("%.01fM", mSize);
		}
		else
		{
			double kSize = size / K;
			result = String.format("%.01fK", kSize);
		}

		return result;
	}
}
