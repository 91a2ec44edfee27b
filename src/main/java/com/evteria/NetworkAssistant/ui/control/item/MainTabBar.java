/*
 * Builds a horizontal bar of equal-width tabs, each a Tab view with an id, a two-state icon and a
 * highlight background. addTab creates a Tab, attaches a TabClickListener carrying its id, and
 * adds it with the shared weight-1 layout params. It also records the tab in tabs, which findTab,
 * hideTab, showTab and selectTab then search by id. selectTab drives each Tab's setSelected, which
 * swaps the icon and shows or hides the highlight, so setIcons must be called on a tab before
 * selection has any visual effect.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainTabBar extends LinearLayout
{
    Context context;
    /**
     * Raw list of Tab views in the order addTab added them; it mirrors the child views and is what
     * the id lookups walk.
     */
    private List tabs;
    OnIndexSelectedListener listener;

    float density;
    /**
     * Width 0 with weight 1 makes the LinearLayout split its width evenly, so four visible tabs
     * each get a quarter.
     */
    private LayoutParams tabLayoutParams;

    public MainTabBar(Context context)
    {
        super(context);
        this.tabs = new ArrayList();
        this.context = context;
        this.density = getResources().getDisplayMetrics().density;
        this.tabLayoutParams = new LayoutParams(0, LayoutParams.FILL_PARENT, 1.0F);

        this.setBackgroundResource(R.drawable.bg_tabbar);
    }

    /**
     * Walks tabs in insertion order and returns the first Tab whose view id equals id, or null
     * when none does.
     */
    private Tab findTab(int id)
    {
        Iterator iterator = this.tabs.iterator();

        Tab tab;
        do
        {
            if (!iterator.hasNext())
            {
                tab = null;
                break;
            }
            tab = (Tab)iterator.next();
        }
        while (tab.getId() != id);

        return tab;
    }

    /**
     * The returned Tab still has no icon; callers give it one with setIcons.
     */
    public final Tab addTab(int id)
    {
        Tab tab = new Tab(this.context);
        tab.setId(id);
        tab.setOnClickListener(new TabClickListener(this, id));
        this.addView(tab, this.tabLayoutParams);
        this.tabs.add(tab);
        return tab;
    }

    public final void setTabSelectListener(OnIndexSelectedListener onIndexselectedlistener)
    {
        listener = onIndexselectedlistener;
    }

    /**
     * id must be that of a tab added by addTab, since findTab yields null otherwise. GONE removes
     * the tab from layout, so the remaining weighted tabs widen to fill its space.
     */
    public final void hideTab(int id)
    {
        Tab tab = findTab(id);
        tab.setVisibility(View.GONE);
    }

    public final void showTab(int id)
    {
        Tab tab = findTab(id);
        tab.setVisibility(View.VISIBLE);
    }

    /**
     * Selects every tab whose id matches and deselects all others, so at most one tab is
     * highlighted when ids are unique.
     */
    public final void selectTab(int id)
    {
        for (Iterator iterator = tabs.iterator(); iterator.hasNext();)
        {
            Tab tab = (Tab)iterator.next();
            if (tab.getId() == id)
                tab.setSelected(true);
            else
                tab.setSelected(false);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Inner classes
    ///////////////////////////////////////////////////////////////////////////

    public class Tab extends RelativeLayout
    {

        private ImageView icon;
        private ImageView background;
        /**
         * Kept here because setSelected only forwards to the superclass once an icon exists.
         */
        private boolean selected;
        /**
         * Index 0 is the normal icon and index 1 the selected one, so the array needs at least two
         * entries.
         */
        private int[] iconResIds;

        public Tab(Context context)
        {
            super(context);

            this.background = new ImageView(context);
            this.background.setBackgroundResource(R.drawable.bg_tab_pressed);

            LayoutParams layoutparams = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            // Rule 13 is RelativeLayout.CENTER_IN_PARENT. Margins of 6, 6, 6 and 3 dp inset the
            // highlight; at density 2.0 that is 12 px on three sides and 6 px at the bottom.
            layoutparams.addRule(13);
            layoutparams.setMargins((int) (6F * MainTabBar.this.density), (int) (6F * MainTabBar.this.density),
                    (int) (6F * MainTabBar.this.density), (int) (3F * MainTabBar.this.density));

            this.addView(this.background, layoutparams);
        }

        /**
         * Shows iconResIds[0] until setSelected(true) is called.
         */
        public final void setIcons(int[] iconResIds)
        {
            this.iconResIds = iconResIds;
            this.icon = new ImageView(MainTabBar.this.context);
            this.icon.setImageResource(iconResIds[0]);

            LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutparams.addRule(13);
            this.addView(this.icon, layoutparams);
        }

        @Override
        public boolean isSelected()
        {
            return this.selected;
        }

        @Override
        public void setSelected(boolean flag)
        {
            selected = flag;
            if (icon != null)
            {
                if (selected)
                {
                    icon.setImageResource(iconResIds[1]);
                    background.setVisibility(View.VISIBLE);
                }
                else
                {
                    icon.setImageResource(iconResIds[0]);
                    background.setVisibility(View.GONE);
                }
                super.setSelected(flag);
            }

        }

    }
}
