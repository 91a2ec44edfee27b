/*
 * Helpers for the saving statistics. formatBytes renders a byte count as a "value,unit" string,
 * and loadRecords reads SoftwareInfo records from a file in the app's files directory.
 * buildUsageReport turns those records into one map per app, merging records with no IconCache
 * entry or no label into a single trailing row.
 */
package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * traffic工具类
 * */
public final class TrafficUtils {
	
	/** 获得格式化后的流量大小 */
	public static String formatBytes(String sBytes) {
		String result = "0.00";
		if (sBytes == null) {
			return result;
		}
		double valueMb;
		// Non-numeric input makes Double.valueOf throw. Examples: "512" stays "512,B", "1536"
		// gives "1.5,KB", "3145728" gives "3.0,MB", and null gives "0.00" with no unit.
		Double bytes = Double.valueOf(sBytes);
		DecimalFormat format = new DecimalFormat("#0.0");
		if (bytes / 1024d / 1024d >= 1) { // 大于1MB
			valueMb = bytes / 1024d / 1024d;
			result = format.format(valueMb) + ",MB";
		} else if (bytes / 1024d >= 1) { // 大于1KB
			valueMb = bytes / 1024d;
			result = format.format(valueMb) + ",KB";
		} else {
			result = sBytes + ",B";
		}

		return result;
	}

	/** 读取本地所有流量使用记录 文件路径data/data/.../files/fileName */
	public static ArrayList loadRecords(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			return new ArrayList(10);
		}

		ArrayList<SoftwareInfo> infoList = new ArrayList<SoftwareInfo>(10);
		DataInputStream dataInputStream = null;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			dataInputStream = new DataInputStream(fileInputStream);
			
			//读取数据
			short dataCount = dataInputStream.readShort();
			for (int i = 0; i < dataCount; i++) {
				SoftwareInfo softwareInfo = new SoftwareInfo();
				softwareInfo.readFrom(dataInputStream);
				infoList.add(softwareInfo);
			}

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			try {
				if (dataInputStream != null && fileInputStream != null) {
					dataInputStream.close();
					fileInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return infoList;
	}

	public static List buildUsageReport(ArrayList softwareInfos) {
		List<Map<String, Object>> usageReport = new ArrayList<Map<String, Object>>();

		Map<String, Object> other = null;
		double otherSave = 0;
		long otherBeforeShrink = 0l;
		long otherAfterShrink = 0l;

		IconCache iconCache = IconCache.getInstance();
		
		// Sorts the caller's list in place by SoftwareInfo's natural order, which fixes the order
		// of the report rows.
		Collections.sort(softwareInfos);
		
		for (int i = 0; i < softwareInfos.size(); i++) {
			// 其它的流量使用记录,不加入到usageReport中
			Map<String, Object> appInfo = new HashMap<String, Object>();
			String save = ((SoftwareInfo) softwareInfos.get(i)).save;
			String beforeShrink = ((SoftwareInfo) softwareInfos.get(i)).beforeShrink;
			String afterShrink = ((SoftwareInfo) softwareInfos.get(i)).afterShrink;

			// 获得当前应用相关信息
			AppEntry currentApp = iconCache.getAppByPackage(((SoftwareInfo) softwareInfos.get(i)).softPkg);
			// Only folded records have save, beforeShrink and afterShrink parsed, so a non-numeric
			// value there throws; for listed apps the strings are copied unchanged.
			if (currentApp == null) {
				// 应用已卸载,加入到其它中
				otherSave += Double.valueOf(save);
				otherBeforeShrink += Long.valueOf(beforeShrink);
				otherAfterShrink += Long.valueOf(afterShrink);
			} else if (currentApp.getLabel() == null) {
				otherSave += Double.valueOf(save);
				otherBeforeShrink += Long.valueOf(beforeShrink);
				otherAfterShrink += Long.valueOf(afterShrink);
			} else {
				appInfo.put("Version", currentApp.getVersionName());
				appInfo.put("ImgUrl", currentApp.getIcon());
				appInfo.put("SoftwareName", currentApp.getLabel());
				appInfo.put("AfterShrink", afterShrink);
				appInfo.put("BeforeShrink", beforeShrink);

				appInfo.put("IsMirror", ((SoftwareInfo) softwareInfos.get(i)).mirrorTag);
				appInfo.put("IsSpecial", ((SoftwareInfo) softwareInfos.get(i)).specialTag);

				appInfo.put("Save", save);
				usageReport.add(appInfo);
			}
		}

		// The merged row appears only when its summed save is nonzero. Example: saves "1.5" and
		// "2" with before sizes 100 and 200 give Save "3.5" and BeforeShrink "300".
		if (otherSave != 0) {
			// 将所有已卸载或无名称的应用流量统计,放入其他中
			other = new HashMap<String, Object>();

			// Unlike the per-app rows, this row has no ImgUrl key.
			other.put("Version", "未知");
			other.put("SoftwareName", "其它");
			other.put("AfterShrink", otherAfterShrink + "");
			other.put("BeforeShrink", otherBeforeShrink + "");
			other.put("IsMirror", "镜像加速");
			other.put("IsSpecial", "");

			other.put("Save", otherSave + "");
			usageReport.add(other);
		}
		return usageReport;
	}
}
