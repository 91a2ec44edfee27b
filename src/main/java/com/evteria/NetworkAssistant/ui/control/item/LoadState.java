/*
 * Enumerates five load states, NODATA through OTHER, with no fields or methods.
 */
package com.evteria.NetworkAssistant.ui.control.item;

public enum LoadState
{
    NODATA, SUCCESSFUL, FAILED, UPDATING, OTHER;
}
