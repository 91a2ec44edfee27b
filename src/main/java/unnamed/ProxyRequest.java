/*
 * Builds a getProxyService request from fixed client fields plus the caller's PID and carrier
 * strings.
 */
package unnamed;

import android.content.Context;

public final class ProxyRequest extends RequestMessage {

	public ProxyRequest(Context ctx, RequestConfig config, String pid,
			String carrier) {
		super(ctx, config);
		setMsgType("getProxyService");
		setCid("1001004");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
		put("Carrier", carrier);
		put("PID", pid);
		put("Platform", "android");
	}

	@Override
	protected void populate() {
	}

}
