package unnamed;

/**
 * The settings as the background tasks use them; PreferenceStore is the one store.
 */
public interface Preferences {
	String getString(String key, String defValue);

	boolean getBoolean(String key, boolean defValue);

	int getInt(String key, int defValue);

	void putString(String key, String value);

	boolean commit();
}
