/*
 * Records the order in which ActBase calls its hooks, using a subclass that appends each call to a
 * shared static list. The controller walks the activity through setup, a pause and resume, and
 * destroy, and the list is compared after each stage. The test also checks the parents of the
 * title and content layouts and the dp conversion.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.evteria.NetworkAssistant.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** ActBase's hooks: initViews on create, updateContent on each resume, onRelease on destroy. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ActBaseTest {
	/**
	 * Static because Robolectric creates the Screen instance itself; the test clears it before
	 * starting.
	 */
	static final List<String> calls = new ArrayList<String>();

	public static class Screen extends ActBase {
		@Override
		protected void initViews(boolean scroll, boolean dropDown) {
			// The super call builds the frame that the later assertions inspect.
			super.initViews(scroll, dropDown);
			calls.add("initViews " + scroll + " " + dropDown);
		}

		@Override
		public void updateContent() {
			calls.add("updateContent");
		}

		@Override
		protected void onRelease() {
			calls.add("onRelease");
		}

		/**
		 * Recorded as well, so any refresh call during the lifecycle would appear in the list and
		 * fail the comparisons.
		 */
		@Override
		public void refresh() {
			calls.add("refresh");
		}
	}

	@Test
	public void hooksRunInOrderOnCreateResumeDestroy() {
		calls.clear();
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = controller.get();
		assertEquals(Arrays.asList("initViews true false", "updateContent"), calls);
		// The frame: title on top, the content scrolling below it.
		assertSame(screen.rootLayout, screen.titleLayout.getParent());
		assertSame(screen.scrollView, screen.contentLayout.getParent());
		// dpToPx(10) must equal density × 10 within one pixel, which allows for rounding.
		assertEquals(ActBase.density * 10, ActBase.dpToPx(10), 1);

		controller.pause().resume();
		assertEquals(Arrays.asList("initViews true false", "updateContent", "updateContent"), calls);

		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("initViews true false", "updateContent", "updateContent", "onRelease"), calls);
	}
}
