package unnamed;

import android.content.Context;

import com.evteria.extendtool.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply to OpenAppRequest: a "ClientVersion" object when a newer version exists (as in
 * ClientUpgradeTask), else no task.
 */
public final class TaskResponse extends ResponseMessage {

	private TaskInfo task;

	public TaskResponse(Context context, JSONObject obj) {
		super(context, obj);
	}

	@Override
	protected final void parseBody(JSONObject obj) {
		try {
			JSONObject clientVersion = (JSONObject) getJsonValue(obj, "ClientVersion");
			if (clientVersion == null) {
				return;
			}
			TaskInfo info = new TaskInfo();
			info.message = new String(Base64.decode(clientVersion.getString("Message")), "UTF-8");
			info.messagePage = new String(Base64.decode(clientVersion.getString("MessagePage")), "UTF-8");
			info.updateUrl = clientVersion.getJSONObject("DownloadFile").getString("DownloadPath");
			// ActMain stores the way to update ("UpgradeMethod") before it checks.
			info.updateMode = PreferenceStore.getInstance().getString("UpgradeMethod");
			JSONArray markets = (JSONArray) getJsonValue(clientVersion, "MarketList");
			if (markets != null) {
				info.marketList = new ArrayList();
				for (int i = 0; i < markets.length(); i++) {
					JSONObject json = markets.getJSONObject(i);
					MarketInfo market = new MarketInfo();
					market.market = json.getString("Market");
					market.activePath = json.getString("ActivePath");
					market.params = json.getString("Params");
					market.priority = json.optString("Priority", null);
					info.marketList.add(market);
				}
			}
			this.task = info;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final TaskInfo getTask() {
		return this.task;
	}
}
