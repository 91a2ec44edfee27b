/*
 * Horizontal row of equal-width tabs, each a Tab holding a centred label whose background switches
 * between two drawable resources. addTab creates a tab with an id, text and a colour pair, and
 * attaches a CompressTabClickListener carrying the id and the caller's listener. selectTab then
 * marks the tab with the matching id as selected and clears the rest. The tabs list keeps creation
 * order and is the only place selectTab looks.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import android.widget.TextView;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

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
    // Width 0 with weight 1 splits the row evenly, so three tabs each take a third.
    tabParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
  }
  
  public final void addTab(int paramInt, String paramString, int[] paramArrayOfInt, OnTabSelectedListener paramListener)
  {
    Tab localTab = new Tab(this, context);
    localTab.setId(paramInt);
    localTab.setText(paramString);
    localTab.setColors(paramArrayOfInt);
    localTab.setOnClickListener(new CompressTabClickListener(this, localTab, paramInt, paramListener));
    addView(localTab, tabParams);
    tabs.add(localTab);
  }
  
  public final void selectTab(int paramInt)
  {
    int i = 0;
    while (i < tabs.size())
    {
      // Matching is by view id, so duplicate ids select several tabs and an unknown id deselects
      // them all.
      if (paramInt != ((Tab)tabs.get(i)).getId()) {
        ((Tab)tabs.get(i)).setSelected(false);
      } else {
        ((Tab)tabs.get(i)).setSelected(true);
      }
      i += 1;
    }
  }

    public static class Tab
      extends RelativeLayout
    {
      boolean selected;
      final CompressRatioTab owner;
      private int[] colors = new int[2];
      private TextView label;

      public Tab(CompressRatioTab paramCompressRatioTab, Context paramContext)
      {
        super(paramContext);
        owner = paramCompressRatioTab;
        label = new TextViewTTF(paramContext);
        label.setTextColor(getResources().getColor(R.color.color_text_gray_light));
        label.setTextSize(16.0F);
        // Each Tab stores its label params in the owner's shared tabTextParams field, replacing
        // whatever the previous tab put there.
        paramCompressRatioTab.tabTextParams = new RelativeLayout.LayoutParams(-2, -2);
        paramCompressRatioTab.tabTextParams.addRule(13);
        addView(label, paramCompressRatioTab.tabTextParams);
      }

      @Override
      public boolean isSelected()
      {
        return selected;
      }

      public final void setColors(int[] paramArrayOfInt)
      {
        colors = paramArrayOfInt;
        setBackgroundResource(paramArrayOfInt[0]);
      }

      @Override
      public void setSelected(boolean paramBoolean)
      {
        selected = paramBoolean;
        if (paramBoolean)
        {
          setBackgroundResource(colors[1]);
          return;
        }
        setBackgroundResource(colors[0]);
      }

      public final void setText(String paramString)
      {
        label.setText(paramString);
      }
    }
}
