/*
 * Callback for a switch toggle that carries the row position, the switch view and its new selected
 * state.
 */
package com.evteria.NetworkAssistant.ui.layout;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

public abstract interface SwitchChangeListener
{
  public abstract void onSwitchChanged(int position, SwitchListItem.SwitchView switchView, boolean selected);
}
