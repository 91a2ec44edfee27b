/*
 * Parses the Software array of a response body into SoftwareInfo objects appended to softwareList.
 * Each element needs every key read below. IsMirror and IsSpecial become fixed label strings or
 * stay empty. Any exception stops parsing silently and keeps the entries already added; a null
 * body leaves the list empty.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SoftwareListResponse extends ResponseMessage {

	private ArrayList softwareList = new ArrayList();

	public SoftwareListResponse(Context ctx, JSONObject result) {
		super(ctx, result);
	}

	@Override
	protected void parseBody(JSONObject body) {
		JSONArray softs = null;
		if (body != null) {
			try {
				softs = (JSONArray) getJsonValue(body, "Software");
				for (int i = 0; i < softs.length(); i++) {
					SoftwareInfo info = new SoftwareInfo();
					JSONObject software = (JSONObject) softs.get(i);
					info.softPkg = software.getString("SoftPkg");
					info.afterShrink = software.getString("AfterShrink");
					info.beforeShrink = software.getString("BeforeShrink");
					info.isCompress = software.getBoolean("IsCompress");
					if(software.getBoolean("IsMirror")){
						info.mirrorTag = "镜像加速";
					}else{
						info.mirrorTag = "";
					}
					if(software.getBoolean("IsSpecial")){
						info.specialTag = "节点优化";
					}else{
						info.specialTag = "";
					}
					// Save and SpeedUp are read as doubles and stored as text, so a value of 12
					// becomes "12.0".
					info.save = String.valueOf(software.getDouble("Save"));
					info.lastUseTime = software.getString("LastUseTime");
					info.speedUp = String.valueOf(software.getDouble("SpeedUp"));
					softwareList.add(info);
				}
			} catch (Exception e) {
			}
		}
	}

	public ArrayList getSoftwareList() {
		return softwareList;
	}

}
