/*
 * Activity that, on creation, only applies the Transparent style and sets no content view.
 */
package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.os.Bundle;

public class FashtionGuideActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.Transparent);
		
	}
}
