/*
 * A bare View subclass that adds no drawing, measuring or behaviour.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.view.View;

public class PackageMenuButtonView extends View {

	public PackageMenuButtonView(Context context) {
		super(context);
	}
}
