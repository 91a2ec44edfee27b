/*
 * Holds one app listing entry as filled in by a list loader's parseResponse: name, package,
 * version name, icon and APK URLs, short description, size, last-update text and a local cache
 * path. Each field is a plain property with no checks. The constructor gives most string fields an
 * empty default, so callers can read them before a loader has filled them.
 */
package unnamed;

public class AppInfo {
    private String apkUrl;
    private long size;
    private String label;
    private String lastUpdate;
    private String localPath;
    private String packageName;
    private String name;
    private String iconUrl;
    private String versionName;
    private String shortDesc;
    private String detail;

    /**
     * Every string field starts as "" except lastUpdate, which stays null, and size starts at 0,
     * so getLastUpdate returns null until setLastUpdate runs.
     */
    public AppInfo(){
        this.label = "";
        this.packageName = "";
        this.name = "";
        this.iconUrl = "";
        this.localPath = "";
        this.apkUrl = "";
        this.versionName = "";
        this.shortDesc = "";
        this.detail = "";
    }

    public String getApkUrl() {
        return this.apkUrl;
    }

    public final void setSize(final long size) {
        this.size = size;
    }

    public final void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

    public final String getShortDesc() {
        return this.shortDesc;
    }

    public final void setShortDesc(final String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getLocalPath() {
        return this.localPath;
    }

    public final void setLocalPath(final String localPath) {
        this.localPath = localPath;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setApkUrl(final String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    /**
     * BannerListLoader never calls setLastUpdate, so its entries return null here.
     */
    public final String getLastUpdate() {
        return this.lastUpdate;
    }

    public final void setDetail(final String detail) {
        this.detail = detail;
    }

    public final void setLastUpdate(final String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

}
