package unnamed;

import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings: string keys and string values, kept in one file. Values are written as text
 * ("true", digit strings) and the typed getters parse them, giving the default when a value is
 * absent or does not parse. Each change is passed to the registered listeners through
 * KeyValueHandler, on the thread that called init.
 */
public final class PreferenceStore implements RequestConfig, Preferences, SettingsStore {

	private static PreferenceStore instance;

	private final File file;
	private final HashMap<String, String> values = new HashMap<String, String>();
	private final KeyValueHandler handler;
	final ArrayList<KeyValueListener> listeners = new ArrayList<KeyValueListener>();

	private PreferenceStore(File file) {
		this.file = file;
		this.handler = new KeyValueHandler(this);
		load();
	}

	/** Opens the store kept in file; must run (on a thread with a Looper) before getInstance. */
	public static synchronized void init(File file) {
		instance = new PreferenceStore(file);
	}

	public static synchronized PreferenceStore getInstance() {
		return instance;
	}

	public static RequestConfig getConfig() {
		return getInstance();
	}

	// File format: an int count, then a modified-UTF key and value per entry.
	private void load() {
		if (!file.exists()) {
			return;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				String key = in.readUTF();
				values.put(key, in.readUTF());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public synchronized String getString(String key) {
		return values.get(key);
	}

	public synchronized String getString(String key, String defValue) {
		String value = values.get(key);
		return value == null ? defValue : value;
	}

	public boolean getBoolean(String key, boolean defValue) {
		String value = getString(key);
		if (value == null) {
			return defValue;
		}
		value = value.trim();
		if ("true".equalsIgnoreCase(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value)) {
			return false;
		}
		return defValue;
	}

	public int getInt(String key, int defValue) {
		String value = getString(key);
		if (value == null) {
			return defValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public long getLong(String key, long defValue) {
		String value = getString(key);
		if (value == null) {
			return defValue;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** Sets key to value (null removes it) and tells the listeners if it changed. */
	public void putString(String key, String value) {
		synchronized (this) {
			String old = value == null ? values.remove(key) : values.put(key, value);
			if (value == null ? old == null : value.equals(old)) {
				return;
			}
		}
		HashMap<String, String> change = new HashMap<String, String>();
		change.put("key", key);
		change.put("value", value);
		handler.sendMessage(Message.obtain(handler, 0, change));
	}

	public void putInt(String key, int value) {
		putString(key, String.valueOf(value));
	}

	/** Writes all values to the file; false when the write failed. */
	public synchronized boolean commit() {
		File temp = new File(file.getPath() + ".tmp");
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(temp));
			out.writeInt(values.size());
			for (Map.Entry<String, String> entry : values.entrySet()) {
				out.writeUTF(entry.getKey());
				out.writeUTF(entry.getValue());
			}
			out.close();
			out = null;
			return temp.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void registerListener(KeyValueListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unregisterListener(KeyValueListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
}
