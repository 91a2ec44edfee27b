/*
 * Response type whose body carries nothing to read: parseBody ignores its argument.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class EmptyResponseTask extends ResponseMessage {
	public EmptyResponseTask(Context context, JSONObject obj) {
		super(context, obj);
	}

	@Override
	protected final void parseBody(JSONObject obj) {
	}
}
