package unnamed;

/**
 * The settings that requests and traffic code read and write; PreferenceStore is the one store.
 */
public interface RequestConfig {
	String getString(String key);

	String getString(String key, String defValue);

	boolean getBoolean(String key, boolean defValue);

	int getInt(String key, int defValue);

	long getLong(String key, long defValue);

	void putString(String key, String value);

	boolean commit();
}
