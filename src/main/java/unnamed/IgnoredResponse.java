/*
 * A response type whose parseBody reads nothing from the body.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class IgnoredResponse extends ResponseMessage {

	public IgnoredResponse(Context ctx, JSONObject result) {
		super(ctx, result);
	}

	@Override
	protected void parseBody(JSONObject body) {
	}

}
