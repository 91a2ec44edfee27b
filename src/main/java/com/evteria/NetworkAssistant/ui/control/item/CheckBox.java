/*
 * Checkbox built from an ImageView icon and a text label in a horizontal LinearLayout. The checked
 * state is kept in its own field and reported through isSelected. setSelected stores the state and
 * swaps the icon between the on and off drawables. The icon's click listener is given this view.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;

public class CheckBox
  extends LinearLayout
{
  private boolean checked;
  SwitchStateListener listener;
  private ImageView icon;
  private TextView label;
  
  /**
   * This constructor shows a fixed 16sp caption but never assigns the label field, so
   * setLabelClickListener and setLabelColor need the two-argument constructor.
   */
  public CheckBox(Context paramContext)
  {
    super(paramContext);
    // Gravity 16 centres the icon and label vertically.
    setGravity(16);
    icon = new ImageView(paramContext);
    icon.setPadding(10, 0, 15, 0);
    icon.setImageResource(R.drawable.btn_check_off_focused_holo_light);
    icon.setOnClickListener(new CheckBoxToggleListener(this));
    addView(icon);
    TextView localTextView = new TextView(paramContext);
    localTextView.setTextColor(getResources().getColor(R.color.color_text_gray));
    localTextView.setTextSize(16.0F);
    localTextView.setText("以后自动校准");
    addView(localTextView);
  }
  
  public CheckBox(Context paramContext, String paramString)
  {
    super(paramContext);
    setGravity(16);
    icon = new ImageView(paramContext);
    icon.setPadding(10, 0, 15, 0);
    icon.setImageResource(R.drawable.btn_check_off_focused_holo_light);
    icon.setOnClickListener(new CheckBoxToggleListenerAlt(this));
    addView(icon);
    label = new TextView(paramContext);
    label.setTextColor(getResources().getColor(R.color.color_text_gray));
    label.setTextSize(12.0F);
    // The label text is parsed as HTML, so tags in paramString render as formatting instead of
    // being shown as text.
    label.setText(Html.fromHtml(paramString));
    addView(label);
  }
  
  @Override
  public boolean isSelected()
  {
    return checked;
  }
  
  public final void setLabelClickListener(View.OnClickListener paramOnClickListener)
  {
    label.setOnClickListener(paramOnClickListener);
  }
  
  public final void setLabelColor(int paramInt)
  {
    label.setTextColor(paramInt);
  }
  
  public final void setListener(SwitchStateListener paramSwitchStateListener)
  {
    listener = paramSwitchStateListener;
  }
  
  @Override
  public void setSelected(boolean paramBoolean)
  {
    checked = paramBoolean;
    if (paramBoolean)
    {
      icon.setImageResource(R.drawable.btn_check_on_focused_holo_light);
      return;
    }
    icon.setImageResource(R.drawable.btn_check_off_focused_holo_light);
  }
}
