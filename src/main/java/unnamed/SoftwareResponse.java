/*
 * Builds one SoftwareInfo from a response body, copying AfterShrink, BeforeShrink, Save, SpeedUp
 * and LastUseTime when they are present. getSoftware stays null for a null body.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class SoftwareResponse extends ResponseMessage {

	SoftwareInfo software;

	public SoftwareResponse(Context ctx, JSONObject result) {
		super(ctx, result);
	}

	@Override
	protected void parseBody(JSONObject body) {
		if(body != null){
			software = new SoftwareInfo();
			try {
				if(body.has("AfterShrink")){
					software.afterShrink = body.getString("AfterShrink");
				}
				if(body.has("BeforeShrink")){
					software.beforeShrink = body.getString("BeforeShrink");
				}
				if(body.has("Save")){
					// Numbers are stored as text, so 3 becomes "3.0". On a JSONException the
					// fields copied before it remain set.
					software.save = String.valueOf(body.getDouble("Save"));
				}
				if(body.has("SpeedUp")){
					software.speedUp = String.valueOf(body.getDouble("SpeedUp"));
				}
				if(body.has("LastUseTime")){
					software.lastUseTime = body.getString("LastUseTime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public SoftwareInfo getSoftware() {
		return software;
	}

}
