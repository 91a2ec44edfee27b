/*
 * Parcelable factory for ProxyConfig. createFromParcel rebuilds one through its package-visible
 * constructor, and newArray returns a typed array of the requested size.
 */
package com.evteria.NetworkAssistant.core.proxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class which manage parcel creations
 *
 */
final class ProxyConfigCreator implements Parcelable.Creator {

    ProxyConfigCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ProxyConfig(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new ProxyConfig[paramInt];
    }

}
