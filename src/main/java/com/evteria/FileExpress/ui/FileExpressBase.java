/*
 * Public class that declares no fields or methods of its own.
 */
package com.evteria.FileExpress.ui;

public class FileExpressBase {
}
