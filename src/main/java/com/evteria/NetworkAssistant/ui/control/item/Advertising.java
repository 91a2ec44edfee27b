/*
 * RelativeLayout container drawn on the bg_label background. hide() sets visibility to GONE (8),
 * so the view also stops taking layout space.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;

public class Advertising
  extends RelativeLayout
{
  public Advertising(Context paramContext)
  {
    super(paramContext);
    setBackgroundResource(R.drawable.bg_label);
  }
  
  public final void hide()
  {
    setVisibility(8);
  }
}
