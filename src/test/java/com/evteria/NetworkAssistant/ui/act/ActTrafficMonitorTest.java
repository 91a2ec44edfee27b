/*
 * Checks the traffic monitor tab in two ways. First, a plan entered on the first-run screen drives
 * the dial and status bar. Second, each list row and the title button start the expected screens.
 * The plan reaches the monitor's ConsumePlan on another thread, so it is polled before the tab is
 * built. A depth-first `find` locates the dial, prompt bar and title bar in the window's view
 * tree.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.control.item.PromptBar;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.control.surface.GPRSDialView;
import com.evteria.NetworkAssistant.ui.layout.FirstSetLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The monitor tab: the month's use against the plan set in ActFirstSet, and the screens its rows
 * and title button open.
 */
@RunWith(AppTestRunner.class)
public class ActTrafficMonitorTest {
	/**
	 * One MiB in bytes, used to compare the plan size with "200MB".
	 */
	private static final long MB = 1048576L;
	private static final String PACKAGE = "com.evteria.NetworkAssistant.ui.act.";

	/**
	 * Returns the first view of the type, searching depth-first with parents before children, or
	 * null. The cast is checked by `isInstance` beforehand.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void showsTheMonthsUseAgainstThePlanSetFirst() throws Exception {
		// Items 1, 2 and 3 take the plan size, the month's use and the bill day. The form's last
		// child submits them.
		ActFirstSet first = Robolectric.buildActivity(ActFirstSet.class).setup().get();
		FirstSetLayout form = first.getSettingsLayout();
		form.setItemValue(1, "200MB");
		form.setItemValue(2, "50MB");
		form.setItemValue(3, "1");
		form.getChildAt(form.getChildCount() - 1).performClick();
		// the plan reaches the traffic counter on its own thread
		ConsumePlan plan = WaliApplication.getInstance().getTrafficMonitor().getConsumePlan();
		// Waits up to about 5 s. The tab below needs the 200 MB plan already in place.
		for (int i = 0; i < 50 && plan.getPlanBytes() != 200 * MB; i++) {
			Thread.sleep(100);
		}

		ActTrafficMonitor tab = Robolectric.buildActivity(ActTrafficMonitor.class).setup().get();
		View screen = tab.getWindow().getDecorView();
		// 50 MB used of 200 MB is 25%, so the needle target is 25 within 0.5.
		assertEquals(25F, find(screen, GPRSDialView.class).getNeedleTarget(), 0.5F);
		TextView status = (TextView) find(screen, PromptBar.class).getChildAt(1);
		assertEquals(tab.getString(com.evteria.NetworkAssistant.R.string.status_gprs_adequate), status.getText().toString());
	}

	@Test
	public void eachRowOpensItsScreen() {
		ActTrafficMonitor tab = Robolectric.buildActivity(ActTrafficMonitor.class).setup().get();
		String[] screens = { "ActGPRSInfo", "ActFireWall", "ActGPRSSetting", "ActResidualFlows", "ActMonitorLog" };
		// Rows 1 to 5 map in order to the names in `screens`. Each `getNextStartedActivity` call
		// takes one intent off the queue, so each assertion sees the intent started by that row's
		// click.
		for (int row = 1; row <= screens.length; row++) {
			tab.monitorList.getChildAt(row - 1).performClick();
			assertEquals(PACKAGE + screens[row - 1], shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
		// Title button 1 opens the plan settings, the same screen as row 3.
		find(tab.getWindow().getDecorView(), TitleBar.class).findButtonById(1).performClick();
		assertEquals(PACKAGE + "ActGPRSSetting", shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}
}
