package com.evteria.NetworkAssistant.ui.control.item;

import android.widget.LinearLayout;

public class BannerItem
  extends LinearLayout
{
  /**
   * Only subclasses can construct this, and the superclass receives a null Context.
   */
  protected BannerItem()
  {
    super(null);
  }
}
