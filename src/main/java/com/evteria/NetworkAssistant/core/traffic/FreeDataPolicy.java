/*
 * Holds the mobile discount window and the free-package list that TrafficManager fills from
 * settings and hands to its TrafficCalculator. currentRate reads the device clock on every call,
 * so its answer follows the current hour. isFreePackage looks a name up by its String.hashCode
 * among hashes that addFreePackageHash stored earlier, so callers must add hashes made the same
 * way. The hour and enable fields are plain fields set through setters, while the package list is
 * guarded by locking on the list itself.
 */
package com.evteria.NetworkAssistant.core.traffic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

final class FreeDataPolicy
{
    /**
     * Holds boxed Integer hash codes, and the list object is also the lock for every read and
     * change of it.
     */
    private ArrayList freePackageHashes = new ArrayList(10);
    /**
     * The defaults 21 and 6 match the defaults that initConfig falls back to when the settings
     * hold no hour.
     */
    private int discountBeginHour = 21;
    private int discountEndHour = 6;
    private double discountRate = 0.5D;
    /**
     * Off by default, so currentRate keeps returning 1.0 until a caller enables the discount.
     */
    private boolean discountEnabled = false;

    /**
     * Returns 0.5 inside the discount window when the discount is enabled, otherwise 1.0. Both
     * ends are inclusive and a window whose end is before its begin wraps midnight: with 21 and 6,
     * hours 21–23 and 0–6 match; with 0 and 8, hours 0–8. Field 11 is Calendar.HOUR_OF_DAY.
     */
    public final double currentRate()
    {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        int hour = calendar.get(11);
        boolean inWindow = this.discountBeginHour <= this.discountEndHour
                ? hour >= this.discountBeginHour && hour <= this.discountEndHour
                : hour >= this.discountBeginHour || hour <= this.discountEndHour;
        return this.discountEnabled && inWindow ? this.discountRate : 1.0D;
    }

    /**
     * There is no range check: begin 25 with end 6 takes the wrapping branch, where hour >= 25
     * never holds, so only hours 0–6 match.
     */
    public final void setDiscountBeginHour(int hour)
    {
        this.discountBeginHour = hour;
    }

    public final void setDiscountEnabled(boolean enabled)
    {
        this.discountEnabled = enabled;
    }

    public final boolean isFreePackage(String packageName)
    {
        synchronized (this.freePackageHashes)
        {
            // A null name throws NullPointerException here. With an empty list the loop never runs
            // and the method returns false.
            int hash = packageName.hashCode();

            for (int index = 0; index < this.freePackageHashes.size(); ++index)
            {
                if (((Integer)this.freePackageHashes.get(index)).intValue() == hash)
                {
                    return true;
                }
            }

            return false;
        }
    }

    public final void clearFreePackages()
    {
        synchronized (this.freePackageHashes)
        {
            this.freePackageHashes.clear();
        }
    }

    public final void setDiscountEndHour(int hour)
    {
        this.discountEndHour = hour;
    }

    public final void addFreePackageHash(int hash)
    {
        synchronized (this.freePackageHashes)
        {
            this.freePackageHashes.add(Integer.valueOf(hash));
        }
    }
}
