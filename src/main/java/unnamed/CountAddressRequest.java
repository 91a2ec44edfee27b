/*
 * Builds a getCountAddressService request from fixed client fields; unlike most requests here it
 * also puts a fixed Sender value.
 */
package unnamed;

import android.content.Context;

public final class CountAddressRequest extends RequestMessage {

	public CountAddressRequest(Context ctx, RequestConfig config) {
		super(ctx, config);
		setMsgType("getCountAddressService");
		setCid("1001004");
		put("Platform", "android");
		put("Sender", "101");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
	}

	@Override
	protected void populate() {

	}

}
