package unnamed;

/**
 * One installed app as SoftwareUploadRequest sends it.
 */
public final class InstalledSoft {
	public String packageName;
	public String label;
}
