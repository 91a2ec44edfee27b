package cn.obtevel.android.ad;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AdMaterialList {
	private ArrayList items = new ArrayList();

	protected AdMaterialList(AdInfo paramAdInfo, JSONObject paramJSONObject) {
		items.add(new AdItem(paramAdInfo, paramJSONObject));
	}

	public final ArrayList getItems() {
		return this.items;
	}
}
