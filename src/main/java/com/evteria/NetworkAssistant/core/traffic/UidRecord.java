/*
 * Last-seen cumulative rx and tx bytes of one uid, kept to compute that uid's deltas on each tick.
 */
package com.evteria.NetworkAssistant.core.traffic;

final class UidRecord
{
    int uid;
    long rxBytes;
    long txBytes;
    final TrafficManager owner;

    UidRecord(TrafficManager owner)
    {
        this.owner = owner;
    }
}
