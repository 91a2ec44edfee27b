/*
 * Holds an ad's material items. The constructor builds exactly one AdItem from the ad's JSON
 * element, and getItems hands out the list itself rather than a copy.
 */
package cn.obtevel.android.ad;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AdMaterialList {
	private ArrayList<AdItem> items = new ArrayList<AdItem>();

	protected AdMaterialList(AdInfo paramAdInfo, JSONObject paramJSONObject) {
		items.add(new AdItem(paramAdInfo, paramJSONObject));
	}

	public final ArrayList<AdItem> getItems() {
		return this.items;
	}
}
