package com.evteria.NetworkAssistant.core.proxy;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the proxy service. Transaction codes are fixed in IProxy$Stub and
 * RemoteProxy and must match on both sides.
 */
public interface IProxy extends IInterface {

    void addCallback(ProxyOperationCallback callback, String data) throws RemoteException;

    boolean isEnabledFor(int protocol) throws RemoteException;

    boolean isRunning() throws RemoteException;

    abstract void start(ProxyConfig config, ProxyOperationCallback callback) throws RemoteException;

    void stop() throws RemoteException;

    int[] getPortsFor(int protocol) throws RemoteException;

}
