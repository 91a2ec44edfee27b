/*
 * Holds a mutable x and y pair together with a link to its SpeedCurveView.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

final class CurvePoint {
	final SpeedCurveView view;
	float x;
	float y;

	CurvePoint(SpeedCurveView view) {
		this.view = view;
	}
}
