/*
 * Row view with three text labels placed inside one RelativeLayout: one left-aligned, one centred
 * and one right-aligned, each vertically centred. All three start dark grey at 16sp with the
 * regular typeface. The setters replace their text, or, through setTextColors, give all three one
 * colour.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import unnamed.FontCache;

public class AppDetailListItem
  extends RelativeLayout
{
  private Context context;
  private float density;
  private TextView primaryText;
  private RelativeLayout.LayoutParams layoutParams;
  private TextView secondaryText;
  private TextView tertiaryText;
  
  public AppDetailListItem(Context paramContext)
  {
    super(paramContext);
    context = paramContext;
    // Density converts dp to pixels: on a density 2.0 screen the 16dp side margins become 32 px.
    density = getResources().getDisplayMetrics().density;
    primaryText = new TextViewTTF(context);
    primaryText.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
    primaryText.setTextSize(16.0F);
    // Only the left and centre labels are ellipsized at the end; the right label gets no ellipsize
    // setting.
    primaryText.setEllipsize(TextUtils.TruncateAt.END);
    primaryText.setTypeface(FontCache.getRegularTypeface(context));
    // The layoutParams field is reassigned for each label. Rule 15 centres vertically and rule 9
    // pins the label to the parent's left edge.
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.setMargins((int)(16.0F * density), 0, 0, 0);
    layoutParams.addRule(15);
    layoutParams.addRule(9);
    addView(primaryText, layoutParams);
    secondaryText = new TextViewTTF(context);
    secondaryText.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
    secondaryText.setTextSize(16.0F);
    secondaryText.setTypeface(FontCache.getRegularTypeface(context));
    secondaryText.setEllipsize(TextUtils.TruncateAt.END);
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.setMargins(0, 0, 0, 0);
    // Rule 13 centres this label both ways in the row.
    layoutParams.addRule(13);
    addView(secondaryText, layoutParams);
    tertiaryText = new TextViewTTF(context);
    tertiaryText.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
    tertiaryText.setTextSize(16.0F);
    tertiaryText.setTypeface(FontCache.getRegularTypeface(context));
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.setMargins(0, 0, (int)(16.0F * density), 0);
    layoutParams.addRule(15);
    // Rule 11 pins the label to the parent's right edge, with the 16dp margin on that side.
    layoutParams.addRule(11);
    addView(tertiaryText, layoutParams);
  }
  
  public final void setPrimaryText(String paramString)
  {
    primaryText.setText(paramString);
  }
  
  public final void setSecondaryText(String paramString)
  {
    secondaryText.setText(paramString);
  }
  
  public final void setTertiaryText(String paramString)
  {
    tertiaryText.setText(paramString);
  }
  
  public final void setTextColors(int paramInt)
  {
    primaryText.setTextColor(paramInt);
    secondaryText.setTextColor(paramInt);
    tertiaryText.setTextColor(paramInt);
  }
}
