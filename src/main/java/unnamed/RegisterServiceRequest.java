package unnamed;

import android.content.Context;

/**
 * Asks the server for a UID for this device; the reply is a UidResponse.
 */
public final class RegisterServiceRequest extends RequestMessage {

	public RegisterServiceRequest(Context ctx, RequestConfig config) {
		super(ctx, config);
		setMsgType("registerService");
		setCid("1001004");
		put("Platform", "android");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
	}

	@Override
	protected void populate() {

	}

}
