package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

/**
 * Named worker queues: each name has one HandlerThread, so tasks posted under the same name run
 * one after another, in order, and tasks under different names run side by side.
 */
public final class NamedWorkers {

	private static final HashMap<String, Handler> workers = new HashMap<String, Handler>();

	private NamedWorkers() {
	}

	/** Queues task on the worker called name, started with priority (android.os.Process) on first use. */
	public static void post(String name, Runnable task, int priority) {
		Handler handler;
		synchronized (workers) {
			handler = workers.get(name);
			if (handler == null) {
				HandlerThread thread = new HandlerThread(name, priority);
				thread.start();
				handler = new Handler(thread.getLooper());
				workers.put(name, handler);
			}
		}
		handler.post(task);
	}
}
