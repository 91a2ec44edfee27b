/*
 * Kinds of connection a traffic update reports; none means no active network.
 */
package com.evteria.NetworkAssistant.core.traffic;

public enum NetworkType
{
    mobile,
    wifi,
    none;

}
