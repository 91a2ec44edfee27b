/*
 * Decline action of the statement page: logs the "shrink_xieyi" event with value "0" and then
 * finishes the page.
 */
package com.evteria.compress.act;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

final class StatementDeclineListener implements View.OnClickListener {
	
	final ActCompressStatement statement;

	StatementDeclineListener(ActCompressStatement shrinkStatement) {
		statement = shrinkStatement;
	}

	@Override
	public final void onClick(View v) {
		Map<String, String> flurryMap = new HashMap<String, String>();
		flurryMap.put("shrink_xieyi", "0");
		com.flurry.android.FlurryAgent.logEvent("shrink_xieyi", flurryMap);
		statement.finish();
	}
	
}
