/*
 * Callback that receives a selected index, such as the stored index that
 * SpeedTestItemClickListener sends.
 */
package com.evteria.NetworkAssistant.ui.layout;

public abstract interface IndexSelectListener
{
  public abstract void onIndexSelect(int index);
}
