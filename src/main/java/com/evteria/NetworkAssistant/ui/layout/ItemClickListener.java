/*
 * Callback for a row click that carries the row position and the clicked view.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

public abstract interface ItemClickListener
{
  public abstract void onItemClick(int position, View view);
}
