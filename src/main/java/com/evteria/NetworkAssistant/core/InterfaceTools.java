/*
 * Locates the active mobile and Wi-Fi network interfaces under /sys/class/net and reads their byte
 * counters through the native getFileLong. Discovery is lazy: the total and read methods search
 * only while the cached active directory is null, and after that they reuse the cached rx_bytes
 * and tx_bytes files on every call. The mobile search prefers an interface whose carrier file
 * reads 1 and falls back to one with nonzero traffic, while the Wi-Fi search accepts carrier 1
 * only. All of this state is static and shared by every caller.
 */
package com.evteria.NetworkAssistant.core;

import java.io.File;

public class InterfaceTools
{
	/**
	 * Candidate directories are listed in priority order, and the first match in each array wins.
	 */
	private static final File[] mobileIfaceDirs;
	private static final File[] wifiIfaceDirs;
	
	private static File activeWifiDir;
	private static File wifiRxFile;
	private static File wifiTxFile;
	
	private static File activeMobileDir;
	private static File mobileRxFile;
	private static File mobileTxFile;

	static
	{
		// Loads the native library behind getUidLong and getFileLong, once, when the class first
		// initializes.
		System.loadLibrary("t");
		
		mobileRxFile = null;
		mobileTxFile = null;
		wifiRxFile = null;
		wifiTxFile = null;
		
		mobileIfaceDirs = new File[] { 
			new File("/sys/class/net/rmnet0/"), 
			new File("/sys/class/net/pdp0/"), 
			new File("/sys/class/net/ppp0/"), 
			new File("/sys/class/net/ccinet0/"), 
			new File("/sys/class/net/ccmni0/"), 
			new File("/sys/class/net/spdp_ip0/"), 
			new File("/sys/class/net/vsnet0/"), 
			new File("/sys/class/net/pdp_ip0/"), 
			new File("/sys/class/net/rmnet_sdio0/"), 
			new File("/sys/class/net/qmi0/")};
		wifiIfaceDirs = new File[] { 
			new File("/sys/class/net/eth0/"), 
			new File("/sys/class/net/tiwlan0/"), 
			new File("/sys/class/net/wlan0/"), 
			new File("/sys/class/net/athwlan0/"), 
			new File("/sys/class/net/mlan0/") };
	}

	public InterfaceTools(){
		super();
	}

	public static native long[] getUidLong();

	public static native long getFileLong(String fileName);

	public static void findMobileInterface(){
		File file;
		
		clearMobileFiles();
		// Suppose rmnet0 is absent and pdp0 shows carrier 0 but 2048 counted bytes: pdp0 then
		// becomes active through the counter fallback. If no directory matches, the active
		// directory stays null and the next read searches again.
		for (int i = 0; i < mobileIfaceDirs.length; ++i) {
			if (!mobileIfaceDirs[i].exists())
				continue;
			
			file = new File(mobileIfaceDirs[i].getAbsolutePath() + "/carrier");
			if (getFileLong(file.getAbsolutePath()) == 1L) {
				activeMobileDir = mobileIfaceDirs[i];
				mobileRxFile = null;
				mobileTxFile = null;
				mobileRxFile = new File(mobileIfaceDirs[i].getAbsolutePath() + "/statistics/rx_bytes");
				mobileTxFile = new File(mobileIfaceDirs[i].getAbsolutePath() + "/statistics/tx_bytes");
				break;
			}
			mobileRxFile = new File(mobileIfaceDirs[i].getAbsolutePath() + "/statistics/rx_bytes");
			mobileTxFile = new File(mobileIfaceDirs[i].getAbsolutePath() + "/statistics/tx_bytes");
			if (getFileLong(mobileRxFile.getAbsolutePath()) + getFileLong(mobileTxFile.getAbsolutePath()) > 0L) {
				activeMobileDir = mobileIfaceDirs[i];
				break;
			}
			// Cleared so that a directory without traffic leaves no stale counter files behind.
			mobileRxFile = null;
			mobileTxFile = null;
		}
	}

	/**
	 * traffics needs at least two slots: received bytes go to index 0 and sent bytes to index 1,
	 * and both stay zero when no mobile interface is found.
	 */
	public static void readMobileTraffic(long[] traffics){
		if(activeMobileDir==null)
    		findMobileInterface();
    	traffics[0] = 0L;
    	traffics[1] = 0L;
    	if(activeMobileDir!=null&&mobileRxFile!=null&&mobileTxFile!=null){
    		traffics[0] = getFileLong(mobileRxFile.getAbsolutePath());
    		traffics[1] = getFileLong(mobileTxFile.getAbsolutePath());
    	}
	}

	public static long getMobileTotalTraffic()
    {
    	if(activeMobileDir==null)
    		findMobileInterface();
    	if(activeMobileDir!=null&&mobileRxFile!=null&&mobileTxFile!=null)
    		return getFileLong(mobileRxFile.getAbsolutePath())+getFileLong(mobileTxFile.getAbsolutePath());
    	else
    		return 0L;
    }

	public static long getWifiTotalTraffic()
    {
    	if(activeWifiDir==null)
    		findWifiInterface();
    	if(activeWifiDir!=null&&wifiRxFile!=null&&wifiTxFile!=null)
    		return getFileLong(wifiRxFile.getAbsolutePath())+getFileLong(wifiTxFile.getAbsolutePath());
    	else
    		return 0L;
    }

	//在getWifiTotalTraffic函数中被调用。
	private static void findWifiInterface(){
		File file;
		
		// Only the counter files are cleared here, and activeWifiDir is still null because the
		// caller searches only in that case.
		clearWifiFiles();
		
		for (int i = 0; i < wifiIfaceDirs.length; i++) {
			if (!wifiIfaceDirs[i].exists())
				continue;
			
			file = new File(wifiIfaceDirs[i].getAbsolutePath() + "/carrier");
			if (getFileLong(file.getAbsolutePath()) == 1L) {
				activeWifiDir = wifiIfaceDirs[i];
				wifiRxFile = null;
				wifiTxFile = null;
				wifiRxFile = new File(wifiIfaceDirs[i].getAbsolutePath() + "/statistics/rx_bytes");
				wifiTxFile = new File(wifiIfaceDirs[i].getAbsolutePath() + "/statistics/tx_bytes");
				break;
			}
		}
	}

	//在findMobileInterface函数中被调用。
	private static void clearMobileFiles(){
		activeMobileDir = null;
		mobileRxFile = null;
		mobileTxFile = null;
	}

	//在findWifiInterface函数中被调用。
	private static void clearWifiFiles(){
		wifiRxFile = null;
		wifiTxFile = null;
	}
	
}
