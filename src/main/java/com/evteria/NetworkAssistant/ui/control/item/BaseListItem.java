package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaseListItem
  extends RelativeLayout
{
  /**
   * Only subclasses can construct this.
   */
  protected BaseListItem(Context context)
  {
    super(context);
  }

    public static class Block
      extends RelativeLayout
    {
      /**
       * Only subclasses can construct this.
       */
      protected Block(Context context)
      {
        super(context);
      }
    }
}
