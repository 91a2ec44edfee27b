/*
 * Callback that LineWorkspace invokes with the index of each page it snaps to.
 */
package com.evteria.FileExpress.component;

public interface PageSelectedListener {
    public abstract void onPageSelected(int index);
}
