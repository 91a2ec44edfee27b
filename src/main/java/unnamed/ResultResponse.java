/*
 * A reply whose body holds no fields of its own: parseBody reads nothing.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class ResultResponse extends ResponseMessage {

	public ResultResponse(Context ctx, JSONObject result) {
		super(ctx, result);
	}

	@Override
	protected void parseBody(JSONObject body) {
	}

}
