/*
 * Passes a changed key and value to each listener in PreferenceStore.listeners, on the looper of
 * the thread that created the handler. A listener whose onChange throws is removed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * 将配置项的变更通知给已注册的监听器,通知失败的监听器会被移除
 */
final class KeyValueHandler extends Handler {

	final PreferenceStore manager;
	
	KeyValueHandler(PreferenceStore manager) {
		super();
		this.manager = manager;
	}


	@Override
	public final void dispatchMessage(Message msg) {
		synchronized(manager.listeners){
            // msg.obj must be a HashMap holding String "key" and "value" entries; any other type
            // throws ClassCastException.
            final HashMap map = (HashMap) msg.obj;
            final String key = (String) map.get("key");
            final String value = (String) map.get("value");
            // Iterating a snapshot array lets remove run inside the loop without disturbing the
            // iteration.
            final KeyValueListener[] array = (KeyValueListener[]) manager.listeners.toArray(new KeyValueListener[0]);
            for (int length = array.length, i = 0; i < length; ++i) {
                final KeyValueListener keyValueListener = array[i];
                try {
                    keyValueListener.onChange(key, value);
                }
                catch (Exception ex) {
                    manager.listeners.remove(keyValueListener);
                }
            }
        }
	}

}
