package unnamed;

import android.content.Context;

/**
 * Reports the days the app was opened; the reply carries the update task, if any.
 */
public final class OpenAppRequest extends RequestMessage {

	public OpenAppRequest(Context ctx, RequestConfig config, String accessLog) {
		super(ctx, config);
		setMsgType("openAppService");
		setCid("1001004");
		put("Platform", "android");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
		put("AccessLog", accessLog);
	}

	@Override
	protected void populate() {

	}

}
