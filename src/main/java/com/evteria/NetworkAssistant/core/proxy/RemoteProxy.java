/*
 * Client-side IProxy used when the service binder lives in another process;
 * IProxy.Stub.asInterface creates it around the remote binder. Every call obtains a request parcel
 * and a reply parcel, writes the descriptor token and arguments, and transacts synchronously with
 * flags 0. It then rethrows any remote exception through readException and recycles both parcels
 * in finally. Transaction codes: 1 start, 2 addCallback, 3 isRunning, 4 isEnabledFor, 5
 * getPortsFor, 6 stop.
 */
package com.evteria.NetworkAssistant.core.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote proxy
 *
 */
final class RemoteProxy implements IProxy {

    /**
     * Client side of IProxy. Each method writes the interface token, then its arguments in the
     * order IProxy.Stub reads them, then sends its transaction code.
     */
    private IBinder remote;

    RemoteProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final void start(ProxyConfig config, ProxyOperationCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcelReply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.evteria.NetworkAssistant.core.proxy.IProxy");
            // The int 1 or 0 tells the stub whether a ProxyConfig follows; a null config sends
            // only the 0.
            if (config != null) {
                parcel.writeInt(1);
                config.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }

            IBinder callBinder = null;
            // A null callback is sent as a null binder instead of failing on asBinder.
            if (callback != null) {
                callBinder = callback.asBinder();
            }
            parcel.writeStrongBinder(callBinder);
            remote.transact(1, parcel, parcelReply, 0);

            // readException rethrows an exception the service reported, and it must come before
            // any result is read.
            parcelReply.readException();
        } finally {
            parcelReply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void addCallback(ProxyOperationCallback callback, String data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcelReply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.evteria.NetworkAssistant.core.proxy.IProxy");
            IBinder callBinder = null;
            if (callback != null) {
                callBinder = callback.asBinder();
            }
            // The binder precedes the string, matching the order that case 2 of the stub reads
            // them.
            parcel.writeStrongBinder(callBinder);
            parcel.writeString(data);
            remote.transact(2, parcel, parcelReply, 0);

            parcelReply.readException();
        } finally {
            parcelReply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final boolean isRunning() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcelReply = Parcel.obtain();
        boolean flag = false;
        try {
            parcel.writeInterfaceToken("com.evteria.NetworkAssistant.core.proxy.IProxy");
            remote.transact(3, parcel, parcelReply, 0);

            parcelReply.readException();
            int i = parcelReply.readInt();
            // The stub sends 1 for true and 0 for false; any nonzero int reads as true.
            if (0 != i) {
                flag = true;
            }
        } finally {
            parcelReply.recycle();
            parcel.recycle();
        }
        return flag;
    }

    @Override
    public final boolean isEnabledFor(int paramInt) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcelReply = Parcel.obtain();
        boolean flag = false;
        try {
            parcel.writeInterfaceToken("com.evteria.NetworkAssistant.core.proxy.IProxy");
            parcel.writeInt(paramInt);
            remote.transact(4, parcel, parcelReply, 0);
            parcelReply.readException();
            int i = parcelReply.readInt();
            if (0 != i) {
                flag = true;
            }
        } finally {
            parcelReply.recycle();
            parcel.recycle();
        }
        return flag;
    }

    /**
     * Returns the wrapped binder, so callers get back the same IBinder that asInterface was given.
     */
    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void stop() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcelReply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.evteria.NetworkAssistant.core.proxy.IProxy");
            // Stop uses code 6, not 5; the stub matches by number.
            remote.transact(6, parcel, parcelReply, 0);

            parcelReply.readException();
        } finally {
            parcelReply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final int[] getPortsFor(int paramInt) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcelReply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.evteria.NetworkAssistant.core.proxy.IProxy");
            parcel.writeInt(paramInt);
            remote.transact(5, parcel, parcelReply, 0);
            parcelReply.readException();
            // The array is read before finally recycles the reply parcel; the stub wrote it with
            // writeIntArray.
            return parcelReply.createIntArray();
        } finally {
            parcelReply.recycle();
            parcel.recycle();
        }
    }

}
