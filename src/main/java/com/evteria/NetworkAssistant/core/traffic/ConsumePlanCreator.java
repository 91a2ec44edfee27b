/*
 * Acts as ConsumePlan.CREATOR, rebuilding plans through the Parcel constructor and allocating
 * ConsumePlan arrays of the requested size.
 */
package com.evteria.NetworkAssistant.core.traffic;

import android.os.Parcel;
import android.os.Parcelable;

final class ConsumePlanCreator implements Parcelable.Creator {
    ConsumePlanCreator() {
    }

    @Override
    public final Object[] newArray(int n) {
        return new ConsumePlan[n];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ConsumePlan(parcel);
    }
}
