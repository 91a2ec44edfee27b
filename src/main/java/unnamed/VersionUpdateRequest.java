package unnamed;

import android.content.Context;

/**
 * Asks for a newer client version; the reply is a ClientUpgradeTask.
 */
public final class VersionUpdateRequest extends RequestMessage {

	public VersionUpdateRequest(Context ctx, RequestConfig config, String serverUrl) {
		super(ctx, config);
		setMsgType("versionUpdateService");
		setCid("1001004");
		put("Platform", "android");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
		put("ServerUrl", serverUrl);
	}

	@Override
	protected void populate() {

	}

}
