package com.evteria.zft.autosync;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evteria.NetworkAssistant.AppTestRunner;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PreferenceStore;
import unnamed.TrafficCalibrator;

/** The carrier's reply: used, balance and total in bytes, and the used traffic worked out from them. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ReplyParsingTest {
	private static final long MB = 1024L * 1024;

	@Test
	public void figuresGoToTheKeywordBeforeThem() {
		HashMap reply = AutoSyncManager.parseReply("您本月套餐总量30MB，已使用12.5MB，剩余17.5MB。");
		assertEquals(String.valueOf(30 * MB), reply.get("GTCZL"));
		assertEquals(String.valueOf(25 * MB / 2), reply.get("GTCYL"));
		assertEquals(String.valueOf(35 * MB / 2), reply.get("GTCSY"));
		assertEquals(String.valueOf(MB), AutoSyncManager.parseReply("已用1024KB").get("GTCYL"));
	}

	@Test
	public void usedIsTheUsedFigureOrWhatTheBalanceLeaves() {
		PreferenceStore.init(new File(RuntimeEnvironment.getApplication().getFilesDir(), "prefs"));
		PreferenceStore store = PreferenceStore.getInstance();
		assertEquals(12 * MB, TrafficCalibrator.calcUsedTraffic(store, AutoSyncManager.parseReply("已用流量12MB，剩余流量18MB"), null));
		// Only a balance: the user's own plan less the balance, or else the carrier's total less it.
		store.putString("month_mobile_plan", String.valueOf(100 * MB));
		assertEquals(60 * MB, TrafficCalibrator.calcUsedTraffic(store, AutoSyncManager.parseReply("剩余流量40MB"), null));
		store.putString("month_mobile_plan", "0");
		assertEquals(30 * MB, TrafficCalibrator.calcUsedTraffic(store, AutoSyncManager.parseReply("套餐总量50MB，剩余20MB"), null));
	}
}
