package com.evteria.NetworkAssistant.ui.layout;

/**
 * Single callback that receives the page number chosen by the caller.
 */
public abstract interface PageSelectListener
{
  public abstract void onPageSelect(int page);
}
