/*
 * Builds a dataUploadService request whose fields are all set in the constructor, so populate adds
 * nothing.
 */
package unnamed;

import android.content.Context;

/**
 * Reports that the package pkg used the address url.
 */
public final class DataUploadRequest extends RequestMessage {

	public DataUploadRequest(Context ctx, RequestConfig config, String url, String pkg) {
		super(ctx, config);
		setMsgType("dataUploadService");
		setCid("1001004");
		put("Platform", "android");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
		// Only the address and the package name vary from one report to the next.
		put("Url", url);
		put("SoftPkg", pkg);
	}

	@Override
	protected void populate() {

	}

}
