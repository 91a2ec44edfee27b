/*
 * Receives events by id with a payload; IpMsgEngine discards the result.
 */
package com.evteria.FileExpress.control;

public interface EventCallback {
	public int onEvent(int eventId,Object aux);
}
