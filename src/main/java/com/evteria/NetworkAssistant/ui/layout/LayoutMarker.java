/*
 * An interface with no members; implementing it adds a type but no methods to write.
 */
package com.evteria.NetworkAssistant.ui.layout;

public interface LayoutMarker {
}
