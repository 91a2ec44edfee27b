/*
 * Declares the binder contract for controlling the proxy service across processes: start it with a
 * config and callback, register callbacks, query running state, per-protocol enablement and ports,
 * and stop it. Stub is the service-side base class. asInterface hands back the local object when
 * the binder lives in the same process, and otherwise wraps it in RemoteProxy. onTransact unpacks
 * each transaction code into a call on the concrete subclass and packs the reply, mirroring the
 * write order in RemoteProxy.
 */
package com.evteria.NetworkAssistant.core.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the proxy service. Transaction codes are fixed in IProxy.Stub and
 * RemoteProxy and must match on both sides.
 */
public interface IProxy extends IInterface {

    void addCallback(ProxyOperationCallback callback, String data) throws RemoteException;

    boolean isEnabledFor(int protocol) throws RemoteException;

    boolean isRunning() throws RemoteException;

    abstract void start(ProxyConfig config, ProxyOperationCallback callback) throws RemoteException;

    void stop() throws RemoteException;

    int[] getPortsFor(int protocol) throws RemoteException;

    /**
     * Base implementation for access through the binder
     *
     */
    public static abstract class Stub extends Binder implements IProxy {

        private static final String DESCRIPTOR = "com.evteria.NetworkAssistant.core.proxy.IProxy";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder whose local interface is an IProxy is returned
         * directly, skipping marshalling. Any other binder gets a new RemoteProxy.
         */
        public static IProxy asInterface(IBinder obj) {
            IProxy proxy = null, iproxy;
            if (obj == null) {
                iproxy = proxy;
            } else {
                IInterface localInterface = obj
                        .queryLocalInterface(DESCRIPTOR);
                if ((localInterface != null)
                        && (localInterface instanceof IProxy)) {
                    return ((IProxy) localInterface);
                }
                iproxy = proxy;
                if (iproxy == null) {
                    iproxy = new RemoteProxy(obj);
                }
            }
            return iproxy;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
                throws RemoteException {
            // Every handled case except the descriptor query first checks the interface token,
            // then reads arguments in the caller's write order. Booleans travel as int 1 or 0, and
            // writeNoException is written before any result.
            switch (i) {
                // This value is IBinder.INTERFACE_TRANSACTION; the reply is just the descriptor,
                // with no token check.
                case 1598968902: {
                    parcel1.writeString(DESCRIPTOR);
                    return true;
                }

                case 1: {
                    parcel.enforceInterface(DESCRIPTOR);
                    ProxyConfig proxyconfig;
                    // A leading int of 0 means the caller passed a null config; any other value
                    // means a ProxyConfig follows in the parcel.
                    if (0 != parcel.readInt()) {
                        proxyconfig = (ProxyConfig) ProxyConfig.CREATOR.createFromParcel(parcel);
                    } else {
                        proxyconfig = null;
                    }
                    start(proxyconfig, ProxyOperationCallback.Stub
                            .asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                }

                case 2: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The callback binder is read before the string, matching the order
                    // RemoteProxy.addCallback writes them.
                    addCallback(ProxyOperationCallback.Stub
                            .asInterface(parcel.readStrongBinder()),
                            parcel.readString());
                    parcel1.writeNoException();
                    return true;
                }

                case 3: {
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean flag1 = isRunning();
                    parcel1.writeNoException();
                    int j1 = 0;
                    if (flag1) {
                        j1 = 1;
                    }
                    parcel1.writeInt(j1);
                    return true;
                }

                case 4: {
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean flag = isEnabledFor(parcel.readInt());
                    parcel1.writeNoException();
                    int k = 0;
                    if (flag) {
                        k = 1;
                    }
                    parcel1.writeInt(k);
                    return true;
                }

                // Codes 5 and 6 appear out of order here; only the numbers matter, 5 for
                // getPortsFor and 6 for stop.
                case 6: {
                    parcel.enforceInterface(DESCRIPTOR);
                    stop();
                    parcel1.writeNoException();
                    return true;
                }

                case 5: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int[] i1 = getPortsFor(parcel.readInt());
                    parcel1.writeNoException();
                    parcel1.writeIntArray(i1);
                    return true;
                }

            }

            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(i, parcel, parcel1, j);
        }

    }
}
