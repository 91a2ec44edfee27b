package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

/**
 * One tab: a centred label over a background that switches between two drawables.
 */
public class CompressRatioTab$Tab
  extends RelativeLayout
{
  boolean selected;
  final CompressRatioTab owner;
  private int[] colors = new int[2];
  private TextView label;
  
  public CompressRatioTab$Tab(CompressRatioTab paramCompressRatioTab, Context paramContext)
  {
    super(paramContext);
    owner = paramCompressRatioTab;
    label = new TextViewTTF(paramContext);
    label.setTextColor(getResources().getColor(R.color.color_text_gray_light));
    label.setTextSize(16.0F);
    // Replaces the owner's shared tabTextParams with a fresh instance, so each tab's label has its
    // own params.
    paramCompressRatioTab.tabTextParams = new RelativeLayout.LayoutParams(-2, -2);
    paramCompressRatioTab.tabTextParams.addRule(13);
    addView(label, paramCompressRatioTab.tabTextParams);
  }
  
  @Override
  public boolean isSelected()
  {
    return selected;
  }
  
  /**
   * Shows the unselected background at once. setSelected reads both entries, so this must be
   * called first with a two-entry array.
   */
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
