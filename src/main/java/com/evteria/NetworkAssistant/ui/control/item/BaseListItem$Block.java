package com.evteria.NetworkAssistant.ui.control.item;

import android.widget.RelativeLayout;

public class BaseListItem$Block
  extends RelativeLayout
{
  /**
   * Only subclasses can construct this, and the superclass receives a null Context.
   */
  protected BaseListItem$Block()
  {
    super(null);
  }
}
