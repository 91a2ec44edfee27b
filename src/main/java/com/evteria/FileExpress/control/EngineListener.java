/*
 * Receives state updates: property 0 Wi-Fi, 1 hotspot, 2 network.
 */
package com.evteria.FileExpress.control;

public interface EngineListener {
	void onStateChanged(int property, int value);
}
