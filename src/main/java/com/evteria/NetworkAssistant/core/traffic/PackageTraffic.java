/*
 * One app's byte deltas for a single tick; per tick, only one network's pair is filled.
 */
package com.evteria.NetworkAssistant.core.traffic;

public final class PackageTraffic
{
    public int uid;
    public String packageName;
    public long mobileRx;
    public long mobileTx;
    public long wifiRx;
    public long wifiTx;
}
