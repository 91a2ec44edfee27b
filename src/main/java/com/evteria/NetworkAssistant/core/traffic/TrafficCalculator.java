/*
 * Turns raw mobile and Wi-Fi byte counts plus a package list into a TrafficResult, applying the
 * FreeDataPolicy when one is given. Mobile bytes of free packages are taken off the totals and
 * zeroed. Other packages' mobile bytes and the reduced totals are scaled by the policy's current
 * rate. Wi-Fi values and the list pass through.
 */
package com.evteria.NetworkAssistant.core.traffic;

import java.util.ArrayList;

final class TrafficCalculator {
    /**
     * When this is null, mobile totals are copied unchanged and package entries are not touched.
     */
    private FreeDataPolicy rateSource;

    public TrafficCalculator(FreeDataPolicy fds) {
        this.rateSource = fds;
    }

    /**
     * Changes the PackageTraffic entries in place and returns the same list object; every element
     * must be a PackageTraffic, or the loop throws ClassCastException.
     */
    public final TrafficResult calculate(long mobileRx, long mobileTx, long wifiRx, long wifiTx, ArrayList packages) {
        TrafficResult result = new TrafficResult();
        if (mobileRx > 0 || mobileTx > 0) {
            double rate = this.rateSource != null ? this.rateSource.currentRate() : 1.0;
            // A rate of zero or below falls back to 1.0, so scaling never zeroes or negates the
            // counts; -0.5 becomes 1.0.
            if (0.0 >= rate) {
                rate = 1.0;
            }
            if (this.rateSource != null) {
                long freeRx = 0;
                long freeTx = 0;
                for (PackageTraffic pt : (ArrayList<PackageTraffic>) packages) {
                    if (this.rateSource.isFreePackage(pt.packageName)) {
                        freeRx += pt.mobileRx;
                        freeTx += pt.mobileTx;
                        pt.mobileRx = 0;
                        pt.mobileTx = 0;
                    } else {
                        pt.mobileRx = (long) (rate * (double) pt.mobileRx);
                        pt.mobileTx = (long) (rate * (double) pt.mobileTx);
                    }
                }
                // Clamped at zero because free packages can account for more than the totals.
                // Example: mobileRx 1000, free rx 300 and rate 0.5 give 700 * 0.5 = 350.
                mobileRx -= freeRx;
                mobileTx -= freeTx;
                if (mobileRx < 0) {
                    mobileRx = 0;
                }
                if (mobileTx < 0) {
                    mobileTx = 0;
                }
                // The cast truncates toward zero: rate 0.5 on 701 gives 350.5, which is stored as
                // 350.
                result.mobileRx = (long) (rate * (double) mobileRx);
                result.mobileTx = (long) (rate * (double) mobileTx);
            } else {
                result.mobileRx = mobileRx;
                result.mobileTx = mobileTx;
            }
        }
        result.wifiRx = wifiRx;
        result.wifiTx = wifiTx;
        result.packages = packages;
        return result;
    }
}
