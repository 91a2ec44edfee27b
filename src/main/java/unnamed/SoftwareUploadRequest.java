package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the package name and label of every installed app.
 */
public final class SoftwareUploadRequest extends RequestMessage {

	public SoftwareUploadRequest(Context ctx, RequestConfig config, ArrayList softs) {
		super(ctx, config);
		setMsgType("softwareUploadService");
		setCid("1001004");
		put("Platform", "android");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
		JSONArray list = new JSONArray();
		try {
			for (int i = 0; i < softs.size(); i++) {
				InstalledSoft soft = (InstalledSoft) softs.get(i);
				JSONObject item = new JSONObject();
				item.put("PackageName", soft.packageName);
				item.put("Label", soft.label);
				list.put(item);
			}
			params.put("SoftList", list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void populate() {

	}

}
