/*
 * Public final class declaring no fields, constructors or methods.
 */
package com.evteria.NetworkAssistant.core.proxy;

public final class ProxyHelper {
}
