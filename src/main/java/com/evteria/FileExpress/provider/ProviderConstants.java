/*
 * Declares an empty final class with no fields or methods.
 */
package com.evteria.FileExpress.provider;

public final class ProviderConstants {
}
