/*
 * An activity that only runs the default creation step and sets no content view.
 */
package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.os.Bundle;

public class TjActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
