/*
 * Finds the network interfaces that carry mobile and Wi-Fi traffic under /sys/class/net and reads
 * their byte counters through the native getFileLong. The detected directory and counter files are
 * cached in static fields. Each getter runs detection only while its active directory is null,
 * then reads rx_bytes and tx_bytes. Detection first tries a fixed list of interface names, then
 * scans every interface when the active network has the matching type. The static initializer
 * loads the native library before any native method can run.
 */
package com.evteria.NetworkAssistant.core.traffic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class InterfaceTools {
    /**
     * Tried in array order, so an earlier entry wins when several interfaces qualify.
     */
    private static final File[] mobileIfaceDirs;
    private static final File[] wifiIfaceDirs;
    /**
     * Once set, the getters in this class do not run detection again, so a later interface change
     * is picked up only by calling a detect method directly.
     */
    private static File activeMobileDir;
    private static File mobileRxFile;
    private static File mobileTxFile;
    private static File activeWifiDir;
    private static File wifiTxFile;
    private static File wifiRxFile;

    static {
        // Must run before getFileLong or getUidLong is used; if the library cannot be loaded, the
        // UnsatisfiedLinkError makes class initialization fail.
        System.loadLibrary("tdu");
        mobileIfaceDirs = new File[]{new File("/sys/class/net/rmnet0/"), new File("/sys/class/net/pdp0/"), new File("/sys/class/net/ppp0/"), new File("/sys/class/net/ccinet0/"), new File("/sys/class/net/ccmni0/"), new File("/sys/class/net/spdp_ip0/"), new File("/sys/class/net/vsnet0/"), new File("/sys/class/net/pdp_ip0/"), new File("/sys/class/net/rmnet_sdio0/"), new File("/sys/class/net/qmi0/"), new File("/sys/class/net/veth0/")};
        wifiIfaceDirs = new File[]{new File("/sys/class/net/eth0/"), new File("/sys/class/net/tiwlan0/"), new File("/sys/class/net/wlan0/"), new File("/sys/class/net/athwlan0/"), new File("/sys/class/net/mlan0/")};
    }

    /**
     * A listed directory is taken if its carrier reads 1, or else if its rx+tx sum is above zero.
     * Otherwise, when the active network is mobile, every interface under /sys/class/net except lo
     * is scanned for carrier 1. activeMobileDir is cleared first, so after a failed run it is
     * null along with the file fields.
     */
    public static void detectMobileInterface(Context context) {
        activeMobileDir = null;
        mobileRxFile = null;
        mobileTxFile = null;
        File[] fileArray = mobileIfaceDirs;
        int count = fileArray.length;
        int index = 0;
        while (index < count) {
            File dir = fileArray[index];
            if (!dir.exists()) {
                ++index;
                continue;
            }
            // A carrier value of 1 selects the directory at once, without looking at its counters.
            if (InterfaceTools.getFileLong(new File(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/carrier").toString()).getAbsolutePath()) == 1) {
                activeMobileDir = dir;
                mobileRxFile = null;
                mobileTxFile = null;
                InterfaceTools.mobileRxFile = new File(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/statistics/rx_bytes").toString());
                InterfaceTools.mobileTxFile = new File(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/statistics/tx_bytes").toString());
                return;
            }
            // Without carrier 1, a listed directory is still accepted when its counters show any
            // traffic: rx 0 and tx 512 sum to 512, so it is taken.
            InterfaceTools.mobileRxFile = new File(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/statistics/rx_bytes").toString());
            InterfaceTools.mobileTxFile = new File(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/statistics/tx_bytes").toString());
            if (InterfaceTools.getFileLong(InterfaceTools.mobileRxFile.getAbsolutePath()) + InterfaceTools.getFileLong(InterfaceTools.mobileTxFile.getAbsolutePath()) > 0L) {
                activeMobileDir = dir;
                return;
            }
            // Cleared so a rejected directory's counter files are not left set if the loop ends
            // with no match.
            mobileRxFile = null;
            mobileTxFile = null;
            ++index;
        }
        // A null active network ends detection with all three fields null.
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (null != networkInfo) {
            boolean isMobile = true;
            try {
                isMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            }
            catch (Exception ex) {
                // If the type cannot be read, scan all interfaces anyway.
            }
            if (isMobile) {
                // listFiles returns null when the directory cannot be listed, and its order is
                // unspecified, so which carrier-up interface wins here can vary.
                File[] dirList = new File("/sys/class/net/").listFiles();
                if (dirList != null) {
                    int position = 0;
                    while (position < dirList.length) {
                        File candidate = dirList[position];
                        // The leading slash in "/carrier" still resolves under candidate, because
                        // File joins the child path to its parent.
                        if (InterfaceTools.getFileLong(new File(candidate, "/carrier").getAbsolutePath()) == 1) {
                            File iface = candidate;
                            if (!iface.getName().equals("lo")) {
                                activeMobileDir = iface;
                                mobileRxFile = new File(iface, "statistics/rx_bytes");
                                mobileTxFile = new File(iface, "statistics/tx_bytes");
                                return;
                            }
                        }
                        ++position;
                    }
                }
            }
        }
    }

    /**
     * values needs at least two slots, received in [0] and sent in [1]; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void getMobileTraffic(Context context, long[] values) {
        if (null == activeMobileDir) {
            InterfaceTools.detectMobileInterface(context);
        }
        // Zeroed after detection, so a failed lookup yields 0 and 0 rather than the caller's
        // earlier contents.
        values[0] = 0L;
        values[1] = 0L;
        if (null != activeMobileDir) {
            if (null == mobileRxFile) return;
            if (null == mobileTxFile) {
                return;
            }
            values[0] = InterfaceTools.getFileLong(mobileRxFile.getAbsolutePath());
            values[1] = InterfaceTools.getFileLong(mobileTxFile.getAbsolutePath());
        }
    }

    /**
     * The results are compared with 1 for carrier files and summed as byte counts for statistics
     * files.
     */
    public static native long getFileLong(String path);

    /**
     * Mirrors detectMobileInterface except that a listed directory is accepted only when its
     * carrier reads 1; one with traffic but another carrier value is skipped.
     */
    public static void detectWifiInterface(Context context) {
        activeWifiDir = null;
        wifiRxFile = null;
        wifiTxFile = null;
        File[] fileArray = wifiIfaceDirs;
        int count = fileArray.length;
        int index = 0;
        while (index < count) {
            File dir = fileArray[index];
            if (dir.exists() && InterfaceTools.getFileLong(new File(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/carrier").toString()).getAbsolutePath()) == 1) {
                activeWifiDir = dir;
                wifiRxFile = null;
                wifiTxFile = null;
                InterfaceTools.wifiRxFile = new File(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/statistics/rx_bytes").toString());
                InterfaceTools.wifiTxFile = new File(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/statistics/tx_bytes").toString());
                return;
            }
            ++index;
        }
        // The fallback scan runs only when the active network is TYPE_WIFI; otherwise the fields
        // stay null.
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (null != networkInfo) {
            // Unlike the mobile path, getType is not guarded here.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                File[] listFiles = new File("/sys/class/net/").listFiles();
                if (listFiles != null) {
                    int position = 0;
                    while (position < listFiles.length) {
                        File candidate = listFiles[position];
                        if (InterfaceTools.getFileLong(new File(candidate, "/carrier").getAbsolutePath()) == 1) {
                            File iface = candidate;
                            if (!iface.getName().equals("lo")) {
                                activeWifiDir = iface;
                                wifiRxFile = new File(iface, "statistics/rx_bytes");
                                wifiTxFile = new File(iface, "statistics/tx_bytes");
                                return;
                            }
                        }
                        ++position;
                    }
                }
            }
        }
    }

    /**
     * Same contract as getMobileTraffic: received in values[0] and sent in values[1], both 0 when
     * no Wi-Fi interface is found.
     */
    public static void getWifiTraffic(Context context, long[] values) {
        if (null == activeWifiDir) {
            InterfaceTools.detectWifiInterface(context);
        }
        values[0] = 0L;
        values[1] = 0L;
        if (null != activeWifiDir) {
            if (null == wifiRxFile) return;
            if (null == wifiTxFile) {
                return;
            }
            values[0] = InterfaceTools.getFileLong(wifiRxFile.getAbsolutePath());
            values[1] = InterfaceTools.getFileLong(wifiTxFile.getAbsolutePath());
        }
    }

    /**
     * Returns received plus sent as one value, for example 1000 + 200 = 1200, or 0 when no
     * interface or counter file is set.
     */
    public static long getMobileTotalBytes(Context context) {
        if (null == activeMobileDir) {
            InterfaceTools.detectMobileInterface(context);
        }
        long n = 0L;
        if (null != activeMobileDir) {
            if (null == mobileRxFile) return n;
            if (null == mobileTxFile) {
                return n;
            }
            n = InterfaceTools.getFileLong(mobileRxFile.getAbsolutePath()) + InterfaceTools.getFileLong(mobileTxFile.getAbsolutePath());
        }
        return n;
    }

    /**
     * Same as getMobileTotalBytes, for the cached Wi-Fi interface.
     */
    public static long getWifiTotalBytes(Context context) {
        if (null == activeWifiDir) {
            InterfaceTools.detectWifiInterface(context);
        }
        long n = 0L;
        if (null != activeWifiDir) {
            if (null == wifiRxFile) return n;
            if (null == wifiTxFile) {
                return n;
            }
            n = InterfaceTools.getFileLong(wifiRxFile.getAbsolutePath()) + InterfaceTools.getFileLong(wifiTxFile.getAbsolutePath());
        }
        return n;
    }

    public static native long[] getUidLong();
}
