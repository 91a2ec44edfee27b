/*
 * Calculator output: per-network byte totals and the per-package traffic list for one tick.
 */
package com.evteria.NetworkAssistant.core.traffic;

import java.util.ArrayList;

public final class TrafficResult
{
    public long mobileRx;
    public long mobileTx;
    public long wifiRx;
    public long wifiTx;
    public ArrayList packages = new ArrayList(10);
}
