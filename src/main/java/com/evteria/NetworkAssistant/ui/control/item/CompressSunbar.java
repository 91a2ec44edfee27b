/*
 * LinearLayout base whose protected constructor limits creation to subclasses; EMPTY_COLORS is a
 * shared zero-length int array.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.LinearLayout;

public class CompressSunbar
  extends LinearLayout
{
  public static final int[] EMPTY_COLORS = new int[0];
  
  protected CompressSunbar(Context context)
  {
    super(context);
  }
}
