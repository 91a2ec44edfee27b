/*
 * Empty interface; DragController keeps a field of this type.
 */
package com.evteria.FileExpress.component;

public interface DragListener {

}
