/*
 * Fills a new UserStats from a response body, or sets stats to null for a null body. IsAlocatePort
 * is optional. The other keys are read in order, and any exception stops parsing silently while
 * keeping the fields set so far.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class UserStatsResponse extends ResponseMessage {

	private UserStats stats;

	public UserStatsResponse(Context ctx, JSONObject result) {
		super(ctx, result);
	}

	@Override
	protected void parseBody(JSONObject body) {
		if(body == null){
			stats = null;
		}else{
			stats = new UserStats();
			try {
				if(body.has("IsAlocatePort")){
					stats.isAllocatePort = (String)getJsonValue(body, "IsAlocatePort");
				}
				stats.totalUserNum = (String)getJsonValue(body, "TotalUserNum");
				stats.totalImageNum = (String)getJsonValue(body, "TotalImageNum");
				stats.totalCloudNodeNum = (String)getJsonValue(body, "TotalCloudNodeNum");
				stats.carrier = (String)getJsonValue(body, "Carrier");
				stats.pid = (String)getJsonValue(body, "PID");
			} catch (Exception e) {
			}
		}
	}

	public UserStats getStats() {
		return stats;
	}

}
