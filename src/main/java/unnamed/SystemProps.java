/*
 * Returns the device model from the "ro.product.model" system property. It reads the property by
 * reflection and caches the value in a static field after the first call.
 */
package unnamed;

public final class SystemProps {
	public static String getModel()
	{
		// Any result, including "" after a failure, is non-null, so the property is read at most
		// once per process while model is not reset.
		if (null == model)
		{
			try
			{
				model = getSystemProperty("ro.product.model");
			}
			catch (Exception e)
			{
				model = "";
			}
		}

		return model;
	}

	/**
	 * 通过反射读取系统属性
	 */
	private static String getSystemProperty(String propKey)
	{
		String result = "";

		try
		{
			// Invokes the static get(String) method of android.os.SystemProperties by reflection,
			// so null is passed as the target; any failure yields "".
			result = (String) Class.forName("android.os.SystemProperties")
					.getMethod("get", String.class).invoke(null, propKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	private static String model = null;
}
