/*
 * Carries the three ProxyOperationCallback events into another process: Stub.asInterface wraps a
 * foreign binder in this class, and each event becomes one transaction that the other side's
 * Stub.onTransact dispatches by its code.
 */
package com.evteria.NetworkAssistant.core.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ProxyOperationCallback for a binder in another process. Each method writes the
 * interface token and sends its transaction code: 1 onSucceeded, 2 onStarted, 3 onFailed.
 */
final class RemoteProxyOperationCallback implements ProxyOperationCallback {

    private IBinder remote;

    RemoteProxyOperationCallback(IBinder remote) {
        this.remote = remote;
    }

    private void call(int code) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcelReply = Parcel.obtain();
        try {
            // The token must equal Stub's DESCRIPTOR, as the receiver's enforceInterface checks
            // it; flag 0 makes the call wait for the reply, and readException rethrows any error
            // the receiver wrote there.
            parcel.writeInterfaceToken("com.evteria.NetworkAssistant.core.proxy.ProxyOperationCallback");
            remote.transact(code, parcel, parcelReply, 0);
            parcelReply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            parcelReply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void onSucceeded() throws RemoteException {
        call(1);
    }

    @Override
    public final void onStarted() throws RemoteException {
        call(2);
    }

    @Override
    public final void onFailed() throws RemoteException {
        call(3);
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
