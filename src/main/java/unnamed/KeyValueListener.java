package unnamed;

/**
 * Told of each value that PreferenceStore changes; a null value means the key was removed.
 */
public interface KeyValueListener {
	void onChange(String key, String value);
}
