/*
 * A ResponseMessage whose parseBody reads nothing, for replies that need only the base class.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class GenericResponse extends ResponseMessage {

	public GenericResponse(Context ctx, JSONObject result) {
		super(ctx, result);
	}

	@Override
	protected void parseBody(JSONObject body) {
	}

}
