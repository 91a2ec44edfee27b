/*
 * Single-method callback; ReportExporter passes it the fetched report list.
 */
package com.evteria.compress.utils;

public interface ResultCallback
{
	void onResult(Object result);
}
