package com.evteria.NetworkAssistant.views;

import android.widget.Button;

/**
 * The first tab button: shows the first tab as selected and reports its action.
 */
final class TabFirstClickListener extends TabSecondClickListener {
	TabFirstClickListener(TabButtonView owner, int number, int action, Button first, int firstImage,
			Button second, int secondImage) {
		super(owner, number, action, first, firstImage, second, secondImage);
	}
}
