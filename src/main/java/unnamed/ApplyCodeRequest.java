/*
 * Builds an applyCodeService request carrying the fixed client identifiers, the user name taken
 * from the config's UID entry, and the caller's email and phone number.
 */
package unnamed;

import android.content.Context;

public final class ApplyCodeRequest extends RequestMessage {

	public ApplyCodeRequest(Context ctx, RequestConfig config, String email, String phone) {
		super(ctx, config);
		setMsgType("applyCodeService");
		setCid("1001004");
		put("Platform", "android");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
		put("Lang", "cn");
		put("UserName", config.getString("UID"));
		put("Email", email);
		put("Msisdn", phone);
	}

	@Override
	protected void populate() {

	}

}
