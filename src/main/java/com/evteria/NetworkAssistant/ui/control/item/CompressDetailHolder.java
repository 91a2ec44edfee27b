/*
 * Holds the four TextViews of one compress-detail row, kept in the row's tag for reuse.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.widget.TextView;

final class CompressDetailHolder {
	TextView nameView;
	TextView beforeView;
	TextView afterView;
	TextView savedView;
}
