package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equal-width tabs (width 0, weight 1). selectTab highlights the tab whose id matches.
 */
public class CompressRatioTab
  extends LinearLayout
{
  RelativeLayout.LayoutParams tabTextParams;
  private List tabs = new ArrayList();
  private Context context;
  public float density;
  private LinearLayout.LayoutParams tabParams;
  
  public CompressRatioTab(Context paramContext)
  {
    super(paramContext);
    context = paramContext;
    density = getResources().getDisplayMetrics().density;
    tabParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
  }
  
  /**
   * paramArrayOfInt needs at least two drawables: [0] for normal, [1] for selected. paramInt
   * becomes the View id that selectTab matches.
   */
  public final void addTab(int paramInt, String paramString, int[] paramArrayOfInt, OnTabSelectedListener paramListener)
  {
    CompressRatioTab$Tab localTab = new CompressRatioTab$Tab(this, context);
    localTab.setId(paramInt);
    localTab.setText(paramString);
    localTab.setColors(paramArrayOfInt);
    localTab.setOnClickListener(new CompressTabClickListener(this, localTab, paramInt, paramListener));
    addView(localTab, tabParams);
    tabs.add(localTab);
  }
  
  /**
   * An id with no matching tab leaves every tab unselected.
   */
  public final void selectTab(int paramInt)
  {
    int i = 0;
    while (i < tabs.size())
    {
      if (paramInt != ((CompressRatioTab$Tab)tabs.get(i)).getId()) {
        ((CompressRatioTab$Tab)tabs.get(i)).setSelected(false);
      } else {
        ((CompressRatioTab$Tab)tabs.get(i)).setSelected(true);
      }
      i += 1;
    }
  }
}
