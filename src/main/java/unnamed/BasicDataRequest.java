/*
 * Builds a basicDataDownloadService request that holds only the fixed platform, client and version
 * fields and takes no caller input.
 */
package unnamed;

import android.content.Context;

public final class BasicDataRequest extends RequestMessage {

	public BasicDataRequest(Context ctx, RequestConfig config) {
		super(ctx, config);
		setMsgType("basicDataDownloadService");
		setCid("1001004");
		put("Platform", "android");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
	}

	@Override
	protected void populate() {

	}

}
