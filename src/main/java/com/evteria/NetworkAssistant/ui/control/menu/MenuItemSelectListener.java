/*
 * Callback that receives the position of the tapped popup menu entry.
 */
package com.evteria.NetworkAssistant.ui.control.menu;

public interface MenuItemSelectListener {
    public void onItemSelected(int selectedItemPosition);
}
