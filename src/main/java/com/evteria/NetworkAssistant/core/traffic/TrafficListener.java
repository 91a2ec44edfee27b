/*
 * Callback fired after each updateTraffic tick, with the plan and the network kind.
 */
package com.evteria.NetworkAssistant.core.traffic;

public interface TrafficListener
{
    void onTrafficUpdated(ConsumePlan plan, NetworkType networkType);
}
