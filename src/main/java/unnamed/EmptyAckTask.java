package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class EmptyAckTask extends ResponseMessage {

	public EmptyAckTask(Context context, JSONObject ackMsg) {
		super(context, ackMsg);
	}

	@Override
	protected final void parseBody(JSONObject obj) {
	}

	/**
	 * The acknowledgement has no body to apply; its codes are only logged.
	 */
	public final void process() {
		DebugLog.debug(msgType + " acknowledged: " + returnCode + "/" + status);
	}
}
