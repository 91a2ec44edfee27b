/*
 * Implements LoadListener and adds no members of its own.
 */
package cn.obtevel.android.ad;

import unnamed.LoadListener;

final class DefaultLoadListener implements LoadListener {
}
