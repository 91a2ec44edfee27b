/*
 * Holds a mobile data plan's counters: lifetime and current-period received and sent bytes, the
 * plan size, the bytes left in the plan, and the bill day. The Context constructor fills the plan
 * size and bill day from PreferenceStore. startPeriod, addTraffic and setPlanBytes each clamp the
 * remaining value they compute at zero. The Parcelable methods carry every numeric field but not
 * the Context.
 */
package com.evteria.NetworkAssistant.core.traffic;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PreferenceStore;

public final class ConsumePlan implements Parcelable {
    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ConsumePlanCreator();
    private int billDay;
    private Context context;
    private long totalRxBytes;
    private long totalTxBytes;
    private long periodRxBytes;
    private long periodTxBytes;
    private long planBytes;
    private long remainingBytes;
    
    public ConsumePlan(Context context) {
        this.context = context;
        loadConfig();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one order
     * without the other puts values in the wrong fields; context stays null on this path.
     */
    public ConsumePlan(Parcel parcel) {
        this.billDay = parcel.readInt();
        this.totalRxBytes = parcel.readLong();
        this.totalTxBytes = parcel.readLong();
        this.periodRxBytes = parcel.readLong();
        this.periodTxBytes = parcel.readLong();
        this.planBytes = parcel.readLong();
        this.remainingBytes = parcel.readLong();
    }

    final void loadConfig() {
        PreferenceStore store = PreferenceStore.getInstance();
        // With no plan stored, planBytes is -1, and startPeriod then clamps remaining to 0; the
        // bill day falls back to 1.
        this.planBytes = store.getLong("month_mobile_plan", -1L);
        this.billDay = store.getInt("blance_day", 1);
    }

    final void setBillDay(int billDay) {
        this.billDay = billDay;
    }
    
    /**
     * Treats bytes as received traffic already used this period and clears the sent count; with a
     * plan of 1000, bytes 300 leaves 700 remaining, and bytes 1200 gives -200, which is clamped to
     * 0.
     */
    public final void startPeriod(long bytes) {
        this.periodRxBytes = bytes;
        this.periodTxBytes = 0L;
        this.remainingBytes = this.planBytes - this.periodRxBytes;
        if (this.remainingBytes < 0L) {
            this.remainingBytes = 0L;
        }
    }
    

    /**
     * Adds each direction to both the lifetime and period counters and takes their sum off
     * remaining: from 700, addTraffic(50, 20) leaves 630, and addTraffic(800, 0) from 630 clamps
     * to 0.
     */
    final void addTraffic(long rxBytes, long txBytes) {
        this.totalRxBytes += rxBytes;
        this.totalTxBytes += txBytes;
        this.periodRxBytes += rxBytes;
        this.periodTxBytes += txBytes;
        this.remainingBytes -= rxBytes + txBytes;
        if (this.remainingBytes < 0L) {
            this.remainingBytes = 0L;
        }
    }

    /**
     * Refills remaining to the full plan and zeroes all four counters; billDay and planBytes are
     * left as they are.
     */
    final void resetCounters() {
        this.remainingBytes = this.planBytes;
        this.totalRxBytes = 0L;
        this.totalTxBytes = 0L;
        this.periodRxBytes = 0L;
        this.periodTxBytes = 0L;
    }

    final void setTotalRxBytes(long bytes) {
        this.totalRxBytes = bytes;
    }

    public final long getTotalRxBytes() {
        return this.totalRxBytes;
    }

    final void setTotalTxBytes(long bytes) {
        this.totalTxBytes = bytes;
    }

    public final long getTotalTxBytes() {
        return this.totalTxBytes;
    }

    final void setPeriodRxBytes(long bytes) {
        this.periodRxBytes = bytes;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final long getPeriodRxBytes() {
        return this.periodRxBytes;
    }

    final void setPeriodTxBytes(long bytes) {
        this.periodTxBytes = bytes;
    }

    public final long getPeriodTxBytes() {
        return this.periodTxBytes;
    }

    /**
     * Recomputes remaining from the new plan minus period received bytes only; after
     * startPeriod(0) and addTraffic(50, 20) on a 1000 plan, remaining is 930, but
     * setPlanBytes(1000) makes it 950.
     */
    final void setPlanBytes(long planBytes) {
        this.planBytes = planBytes;
        this.remainingBytes = this.planBytes - this.periodRxBytes;
        if (this.remainingBytes < 0L) {
            this.remainingBytes = 0L;
        }
    }

    public final long getPlanBytes() {
        return this.planBytes;
    }

    /**
     * Stores the value as given, with no clamp at zero.
     */
    final void setRemainingBytes(long bytes) {
        this.remainingBytes = bytes;
    }

    public final long getRemainingBytes() {
        return this.remainingBytes;
    }

    public final int getBillDay() {
        return this.billDay;
    }

    /**
     * Field order must match the Parcel constructor; the flags argument n is not read.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        parcel.writeInt(this.billDay);
        parcel.writeLong(this.totalRxBytes);
        parcel.writeLong(this.totalTxBytes);
        parcel.writeLong(this.periodRxBytes);
        parcel.writeLong(this.periodTxBytes);
        parcel.writeLong(this.planBytes);
        parcel.writeLong(this.remainingBytes);
    }
}
