/*
 * Runs queued Runnables one at a time, in FIFO order, on its own thread. enqueue adds a task and
 * wakes the loop. run waits on signal while the queue is empty and runs each task outside the
 * lock. stopThread ends the loop after the current task and drops any tasks still queued.
 */
package unnamed;

import java.util.Vector;

public final class TaskQueueThread extends Thread {
	public TaskQueueThread() {
		tasks = new Vector(5);
		signal = new Object();
		this.running = true;
	}

	/**
	 * Notifies under the same lock the loop waits on, so a thread waiting in run wakes up and sees
	 * running false.
	 */
	public final void stopThread()
	{
		synchronized (signal)
		{
			running = false;
			signal.notifyAll();
		}
	}

	/**
	 * Adds and notifies under signal, so a wake-up cannot fall between the loop's empty check and
	 * its wait.
	 */
	public final void enqueue(Runnable runnable)
	{
		synchronized (signal)
		{
			tasks.add(runnable);
			signal.notifyAll();
		}
	}

	@Override
	public final void run()
	{
		while (running)
		{
			if (tasks.size() == 0)
			{
				synchronized (signal)
				{
					try
					{
						// Checks again under the lock, because a task or a stop may have arrived
						// after the unlocked size check.
						if (tasks.size() == 0 && running)
						{
							signal.wait();
						}
						/** 被唤醒后重新检查运行状态和队列 */
						continue;
					}
					catch (InterruptedException e)
					{
					}
				}
			}

			// The task stays at index 0 while it runs and is removed only afterwards, so the queue
			// size counts the running task.
			Runnable task = (Runnable) tasks.firstElement();
			task.run();
			tasks.remove(0);
		}
		// Tasks still queued when the loop ends are discarded without running.
		tasks.clear();
	}

	private Vector tasks;
	private Object signal;
	private volatile boolean running;
}
