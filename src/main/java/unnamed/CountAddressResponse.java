/*
 * Reads the CountAddress string from a response body; getCountAddress returns null while the body
 * or that key is absent.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class CountAddressResponse extends ResponseMessage {

	private String countAddress;

	public CountAddressResponse(Context ctx, JSONObject result) {
		super(ctx, result);
	}

	@Override
	protected void parseBody(JSONObject body) {
		if(body != null){
			if(body.has("CountAddress")){
				countAddress = (String)getJsonValue(body, "CountAddress");
			}
		}
	}

	public String getCountAddress() {
		return countAddress;
	}

}
