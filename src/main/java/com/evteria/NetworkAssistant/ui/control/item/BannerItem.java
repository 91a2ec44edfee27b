/*
 * Plain LinearLayout base for banner views; its protected constructor lets only subclasses create
 * instances.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.LinearLayout;

public class BannerItem
  extends LinearLayout
{
  /**
   * Only subclasses can construct this.
   */
  protected BannerItem(Context context)
  {
    super(context);
  }
}
