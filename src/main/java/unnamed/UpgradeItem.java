/*
 * Holds one app's upgrade data parsed from the server response in
 * SmartUpgradeManager.syncUpgradeList: package name, numeric version and version name, label, icon
 * and APK URLs, a flag and instruction text. Every field is a plain property with no checks;
 * strings stay null and numbers 0 until set.
 */
package unnamed;

public final class UpgradeItem {
    private String apkUrl;
    private int flag;
    private String iconUrl;
    private String instruction;
    private String label;
    private String packageName;
    private String versionName;
    /**
     * Numeric version, parsed from the server's version string and stored in the "version" column.
     */
    private int version;

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setVersion(final int version) {
        this.version = version;
    }

    public final void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setFlag(final int flag) {
        this.flag = flag;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setInstruction(final String instruction) {
        this.instruction = instruction;
    }

    public final String getInstruction() {
        return this.instruction;
    }

    public final void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setApkUrl(final String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public final String getApkUrl() {
        return this.apkUrl;
    }
}
