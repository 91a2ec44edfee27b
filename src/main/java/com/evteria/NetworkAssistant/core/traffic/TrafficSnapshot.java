/*
 * Last-read interface rx and tx counters, which are subtracted from new readings to get per-tick
 * deltas.
 */
package com.evteria.NetworkAssistant.core.traffic;

final class TrafficSnapshot
{
    long rxBytes;
    long txBytes;
    final TrafficManager owner;

    TrafficSnapshot(TrafficManager owner)
    {
        this.owner = owner;
    }
}
