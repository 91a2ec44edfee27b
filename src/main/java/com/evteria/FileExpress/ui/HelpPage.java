/*
 * Full-screen help page. On setup it stores the context, the screen density and the shared
 * ConfigStore, then fills the base content area with an empty RelativeLayout. Page-change
 * callbacks move the PointBar's highlighted dot.
 */
package com.evteria.FileExpress.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.FileExpress.component.PageSelectedListener;
import com.evteria.FileExpress.component.PointBar;
import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.NetworkAssistant.ui.act.ActBase;

/**
 * 满屏的帮助引导页
 */
public class HelpPage extends ActBase implements PageSelectedListener {

    private ConfigStore settings;
    private PointBar pointBar;
    private float density;
    private Context context;

    @Override
    public final void onPageSelected(int page) {
        // The page index goes straight to the PointBar, so its dots must follow the same page
        // numbering the caller uses.
        pointBar.setSelectedPoint(page);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    protected final void initViews(boolean reCreate, boolean slideFromRight) {
        // reCreate is ignored; the base class is always told false.
        super.initViews(false, slideFromRight);
        context = this;
        density = ActBase.density;
        settings = ConfigStore.getInstance(this);
        RelativeLayout layout = new RelativeLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.addView(layout, layoutParams);
    }

    @Override
    public final void refresh() {
    }
}
