/*
 * A plain data holder whose public fields are set directly and read back through getters, several
 * of which expose a field under a different name.
 */
package unnamed;

/**
 * One app of the upgrade list that checkSoftUpgrade returns (AppListTask fills the fields).
 */
public final class AppSummary {
	public String packageName;
	public String versionCode;
	public String versionName;
	public int sdkVersion;
	public String name;
	public String shortDesc;
	public String iconUrl;
	public String apkUrl;
	public String lastUpdate;
	public int size;
	public String description;
	public int flag;

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Returns versionCode, not versionName; both version fields are kept as strings.
	 */
	public String getVersion() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getLabel() {
		return name;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * The instruction text is the description field.
	 */
	public String getInstruction() {
		return description;
	}
}
