/*
 * Marker type with no members; the engine only stores and null-checks these.
 */
package com.evteria.FileExpress.control;

public interface ConnectionTarget {
}
