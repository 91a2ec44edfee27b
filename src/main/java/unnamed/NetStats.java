/*
 * Static helpers for usage reporting. buildReportParams composes a query-string fragment;
 * getSystemProperty reads a system property by reflection; uploadReportFile hands the stats log
 * file for a type to a FileUploader; readNetDevStats flattens the per-interface network counters
 * into a single line.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public final class NetStats {

	public static String sessionTag;
	
	public static String buildReportParams() {
		StringBuilder builder = new StringBuilder();
		PreferenceStore config = PreferenceStore.getInstance();
		builder.append("ver=ANDROIDNET_2.4.0&");
		builder.append("cid=1001004&");
		builder.append("bid=211&");
		builder.append("ct=").append(System.currentTimeMillis()).append("&");
		// A missing UID gives an empty uuid value. The result always ends with '&', for example
		// ver=ANDROIDNET_2.4.0&cid=1001004&bid=211&ct=<millis>&uuid=<uid>&.
		builder.append("uuid=").append(config.getString("UID", ""))
			.append("&");
		return builder.toString();
	}
	
	public static String getSystemProperty(String pName) {
		String ret = "";
		try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // Any failure in the reflective call is printed, and the initial empty string is
            // returned.
            ret = (String)get.invoke(null, pName);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return ret;
	}
	
	public static void uploadReportFile(Context context,String type) {
		
		File reportFile = NetStatsUtil.getStatsLogFile(context,type);
		try {
			FileUploader fileUploader = new FileUploader(context,
					"http://report.example/upload",
					"android",
					"upload", reportFile);
			// The upload runs on a new thread, so this call returns at once. Only errors raised
			// while setting up the uploader are caught here.
			Thread uploadThread = new Thread(fileUploader);
			uploadThread.start();
		}catch (Exception e) {
			e.printStackTrace();
		}			
		
	}
	
	// Returns /proc/self/net/dev with each line ended by '_' and spaces replaced by '_'.
	public static String readNetDevStats() {
		File netDevFile = new File("/proc/self/net/dev");
		StringBuffer sBuffer = new StringBuffer();
		BufferedReader reader = null;
		try {
			if (!netDevFile.exists()) {
				return "";
			}
			reader = new BufferedReader(new FileReader(netDevFile));
			String lineStr = "";
			while((lineStr=reader.readLine()) != null) {
				// Each line gets a trailing '_' before the spaces are replaced, so "eth0: 12 34"
				// becomes "eth0:_12_34_".
				lineStr+="_";
				sBuffer.append(lineStr);
			}
			
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return sBuffer.toString().replace(" ", "_");
	}
	

}
