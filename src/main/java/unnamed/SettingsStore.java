package unnamed;

/**
 * The settings as ActMain uses them; PreferenceStore is the one store.
 */
public interface SettingsStore {
	String getString(String key);

	void putString(String key, String value);

	boolean commit();
}
