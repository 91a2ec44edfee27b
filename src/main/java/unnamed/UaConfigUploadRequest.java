/*
 * Builds a userUaConfigUploadRequest with fixed client fields, ServiceStatus and IsNavigate both
 * "0", and a ConfigList with one item: SoftId "*" and the caller's ShrinkRatio.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UaConfigUploadRequest extends RequestMessage {

	public UaConfigUploadRequest(Context ctx, RequestConfig config,
			String shrinkRatio) {
		super(ctx, config);
		setMsgType("userUaConfigUploadService");
		setCid("1001004");
		put("Platform", "android");
		put("Country", "cn");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
		put("ServiceStatus", "0");
		put("IsNavigate", "0");
		JSONObject itemObj = new JSONObject();
		// A JSONException here is only printed, which leaves the request without a ConfigList.
		try {
			itemObj.put("SoftId", "*");
			itemObj.put("ShrinkRatio", shrinkRatio);
			JSONArray list = new JSONArray();
			list.put(0, itemObj);
			params.put("ConfigList", list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void populate() {

	}

}
