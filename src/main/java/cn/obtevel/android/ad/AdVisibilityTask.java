/*
 * Runnable that shows the ad view, or sets it to GONE while AdController reports ads paused; a
 * null view is ignored.
 */
package cn.obtevel.android.ad;

import android.view.View;

public final class AdVisibilityTask implements Runnable {
    private UMOBAdView adView = null;

    protected AdVisibilityTask(UMOBAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        if (this.adView != null) {
            if (AdController.isAdPaused()) {
                this.adView.setVisibility(View.GONE);
            } else {
                this.adView.setVisibility(View.VISIBLE);
            }
        }
    }
}
