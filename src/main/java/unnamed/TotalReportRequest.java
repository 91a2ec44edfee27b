/*
 * Builds a getTotalReport request from fixed client fields, with the config's Proxy as Domain.
 */
package unnamed;

import android.content.Context;

public final class TotalReportRequest extends RequestMessage {

	public TotalReportRequest(Context ctx, RequestConfig config) {
		super(ctx, config);
		setMsgType("getTotalReport");
		setCid("1001004");
		put("Platform", "android");
		put("Domain", config.getString("Proxy"));
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
	}

	@Override
	protected void populate() {

	}

}
