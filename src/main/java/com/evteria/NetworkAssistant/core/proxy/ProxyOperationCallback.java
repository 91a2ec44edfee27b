/*
 * Lets the proxy service report an operation's outcome across processes through the binder. A
 * caller turns a received IBinder into this interface with Stub.asInterface; the implementing side
 * extends Stub, whose onTransact reads each incoming code and calls the matching method. The
 * descriptor string ties both sides together: the Stub constructor registers it, asInterface looks
 * it up, and each callback transaction checks it.
 */
package com.evteria.NetworkAssistant.core.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which the proxy service reports the outcome of an operation. Codes 1, 2 and 3
 * of Stub are onSucceeded, onStarted and onFailed.
 */
public interface ProxyOperationCallback extends IInterface {

    void onSucceeded() throws RemoteException;

    void onStarted() throws RemoteException;

    void onFailed() throws RemoteException;

    /**
     * Base implementation for access through the binder
     *
     */
    public static abstract class Stub extends Binder implements ProxyOperationCallback {

        private static final String DESCRIPTOR = "com.evteria.NetworkAssistant.core.proxy.ProxyOperationCallback";

        public Stub() {
            // Registering the descriptor lets asInterface in the same process find this object and
            // call it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a local Stub is returned as is, and any other binder is wrapped in
         * RemoteProxyOperationCallback.
         */
        public static ProxyOperationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) 
                && (localInterface instanceof ProxyOperationCallback)) {

                return ((ProxyOperationCallback) localInterface);
            } else {
                return new RemoteProxyOperationCallback(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException {

            switch (i) {
            // Answers with the descriptor alone, so no enforceInterface check is done here.
            case 1598968902: {
                parcel1.writeString(DESCRIPTOR);
                return true;
            }

            case 1: {
                // Rejects a parcel written for another descriptor before the callback runs.
                parcel.enforceInterface(DESCRIPTOR);
                onSucceeded();
                // An empty reply tells the caller the call finished without error.
                parcel1.writeNoException();
                return true;
            }

            case 2: {
                parcel.enforceInterface(DESCRIPTOR);
                onStarted();
                parcel1.writeNoException();
                return true;
            }

            case 3: {
                parcel.enforceInterface(DESCRIPTOR);
                onFailed();
                parcel1.writeNoException();
                return true;
            }
            }

            // Unknown codes go to Binder's default handling.
            return super.onTransact(i, parcel, parcel1, j);
        }

    }
}
