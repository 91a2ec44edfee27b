package com.evteria.NetworkAssistant.ui.control.item;

import android.widget.RelativeLayout;

public class BaseListItem
  extends RelativeLayout
{
  /**
   * Only subclasses can construct this, and the superclass receives a null Context.
   */
  protected BaseListItem()
  {
    super(null);
  }

    public static class Block
      extends RelativeLayout
    {
      /**
       * Only subclasses can construct this, and the superclass receives a null Context.
       */
      protected Block()
      {
        super(null);
      }
    }
}
