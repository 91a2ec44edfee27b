/*
 * Declares no methods, so implementing it only gives a class this type.
 */
package com.evteria.NetworkAssistant.ui.control.item;

public abstract interface ListItemMarker
{
}
