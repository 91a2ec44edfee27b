/*
 * Builds a getMonthReport request for the given month, with the config's Proxy as Domain, the
 * fixed country CN and the carrier name from NetworkUtil.
 */
package unnamed;

import android.content.Context;

public final class MonthReportRequest extends RequestMessage {

	public MonthReportRequest(Context ctx, RequestConfig config, String month) {
		super(ctx, config);
		setMsgType("getMonthReport");
		setCid("1001004");
		put("Platform", "android");
		put("Domain", config.getString("Proxy"));
		put("Month", month);
		put("Country", "CN");
		put("Carrier", NetworkUtil.getOperatorName(ctx));
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
	}

	@Override
	protected void populate() {

	}

}
