/*
 * Settings screen for automatic calibration. initViews stores the PreferenceStore singleton in
 * prefs and shows an AutoAsynLayout whose item clicks go to AutoAsynItemActionHandler.
 * showFrequencyDialog offers four frequency choices and preselects the one matching the stored
 * auto_asyn_frequency value; the choice goes to AutoAsynFrequencyListener with a parallel table of
 * day counts. onStart and onStop bracket an analytics session.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.AutoAsynLayout;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

import unnamed.LogWriter;
import unnamed.SingleChoiceDialog;

public class ActAutoAsyn extends ActBase {
	unnamed.PreferenceStore prefs;
	String[] frequencyValues;
	String[] frequencyLabels;

	private ItemClickListener layoutListener = new AutoAsynItemActionHandler(this);

	static void showFrequencyDialog(ActAutoAsyn asyn, SimpleListItem item) {
		// frequencyValues, days and frequencyLabels are parallel arrays: index i pairs stored
		// value i with day count days[i] and label i, so index 3 pairs value 3 with 5 days.
		asyn.frequencyValues = new String[]{"0", "1", "2", "3"};
		String[] days = {"0", "1", "2", "5"};
		asyn.frequencyLabels = new String[]{"每天", "隔一天", "隔二天", "隔五天"};
		SingleChoiceDialog dialog = new SingleChoiceDialog(asyn);
		dialog.setDialogTitle("设置自动校准频率");
		// The stored int defaults to 1 and is turned into text for matching. If it matches none of
		// 0 to 3, say 7, the second label stays selected, the same as the default.
		String current = new StringBuilder(String.valueOf(asyn.prefs.getInt("auto_asyn_frequency", 1))).toString();
		String selected = "隔一天";
		for (int i = 0; i < asyn.frequencyValues.length; i++) {
			if (current.equals(asyn.frequencyValues[i])) {
				selected = asyn.frequencyLabels[i];
			}
		}
		dialog.setSingleChoice(asyn.frequencyLabels, selected, new AutoAsynFrequencyListener(asyn, days, item));
		dialog.setNegativeButton(R.string.dialog_cancel, null);
		dialog.show();
	}

	static void writeLog(ActAutoAsyn asyn, String message) {
		LogWriter.insertLog(asyn, message);
	}
	
    @Override
    public final void refresh() {
    }

    @Override
    protected final void initViews(boolean firstFlag, boolean secondFlag) {
    	super.initViews(firstFlag, secondFlag);
    	// prefs is set here, so showFrequencyDialog depends on initViews having run.
    	prefs = unnamed.PreferenceStore.getInstance();
        int titleHeight = (int) (density * 40);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getResources().getString(R.string.auto_asyn));
        titleBar.addEdgeButton(1,  new int[] {0, -1}, R.drawable.selector_back_button, new AutoAsynCloseListener(this));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, titleHeight);
        titleLayout.addView(titleBar, titleParams);
        AutoAsynLayout autoAsynLayout = new AutoAsynLayout(this);
        contentLayout.addView(autoAsynLayout);
        autoAsynLayout.setSettingListener(layoutListener);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        com.flurry.android.FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        // The analytics session opened here is closed in onStop.
        com.flurry.android.FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        super.onStart();
    }
}
