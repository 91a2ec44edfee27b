/*
 * Reads the UID string from a response body; getUid returns null until then.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class UidResponse extends ResponseMessage {

	private String uid;

	public UidResponse(Context ctx, JSONObject result) {
		super(ctx, result);
	}

	@Override
	protected void parseBody(JSONObject body) {
		 uid = (String)getJsonValue(body, "UID");
	}

	public String getUid() {
		return uid;
	}

}
