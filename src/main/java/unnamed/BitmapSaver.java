/*
 * Writes a Bitmap to a file as PNG. It compresses into memory first and then writes the bytes in
 * one call. It reports success as a boolean and never throws.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {

	/**
	 * 縮略圖保存
	 */
	public static boolean saveAsPng(Bitmap bitmap, File file)
	{
		FileOutputStream os = null;
		boolean result = false;

		try
		{
			byte[] datas = null;

			if (null != bitmap)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

				datas = baos.toByteArray();
			}

			/*
			 * 写到文件中。
			 */
			os = new FileOutputStream(file);
			os.write(datas);

			result = true;
		}
		catch (Exception e)
		{
			// Any failure while writing is printed and leaves result false; the stream is still
			// closed in finally.
			e.printStackTrace();
		}
		finally
		{
			if (null != os)
			{
				try
				{
					os.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		return result;
	}
}
