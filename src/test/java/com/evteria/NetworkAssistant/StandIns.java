package com.evteria.NetworkAssistant;

/** Starts the server stand-ins of stubs/ on this machine, once per test JVM. */
public final class StandIns {
	private static boolean started;

	private StandIns() {
	}

	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			com.evteria.stubs.Servers.start();
			com.evteria.stubs.AdServerStub.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException("stand-ins did not start", e);
		}
	}
}
