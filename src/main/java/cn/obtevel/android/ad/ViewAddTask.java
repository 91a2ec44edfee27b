/*
 * Adds queued banner item views to a container. Callers fill the package-visible views vector with
 * LayoutHolder entries before the task runs. With one entry, run adds the view directly; with
 * more, every valid entry goes into a single AutoFlipView that slides items in. The vector is
 * cleared after every run, whether adding succeeded or failed.
 */
package cn.obtevel.android.ad;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.Vector;

import unnamed.SdkUtils;

final class ViewAddTask implements Runnable {
	private AdContainerView owner;
	/**
	 * Input queue of LayoutHolder entries; it is emptied at the end of each run, so entries must
	 * be queued again before the next run.
	 */
	Vector views;
	private AdContainerView container;

	public ViewAddTask(AdContainerView paramAdView,
			AdContainerView paramAdContainerView) {
		this.owner = paramAdView;
		this.views = new Vector();
		this.container = null;
		this.container = paramAdContainerView;
		this.views = new Vector();
	}

	@Override
	public final void run() {
		try {
			SdkUtils.logInfo(owner, "AddViewThread run");
			if (this.container != null) {

				container.setPadding(0, 0, 0, 0);

				Iterator iterator = views.iterator();
				RelativeLayout.LayoutParams lay = null;
				AutoFlipView vf = null;
				while (iterator.hasNext()) {
					LayoutHolder layoutHolder = (LayoutHolder) iterator.next();
					if (layoutHolder.view == null
							|| layoutHolder.layoutParams == null) {
						SdkUtils.logVerbose(owner, "Basic View element is null, continue.");
					} else {
						// The size includes skipped entries, so two entries with one null view
						// still build a flipper that holds one child.
						if(views.size() > 1){
							if(vf == null){
								vf = new AutoFlipView(owner.getContext());
								AnimationSet set = new AnimationSet(true);  
								
								// Each incoming item slides in from 100 pixels to the right over
								// 1000 ms, accelerating as it moves.
								TranslateAnimation animation = new TranslateAnimation(100f, 0f, 0f, 0f);  
								animation.setDuration(1000);
								animation.setInterpolator(new AccelerateInterpolator());
								animation.setFillAfter(true);
								set.addAnimation(animation);  
								vf.setInAnimation(set);
							}
							vf.addView(layoutHolder.view, layoutHolder.layoutParams);
							// The flipper is later added to the container with the layout params
							// of the last valid entry.
							lay = layoutHolder.layoutParams;
						} else {
							container.addView(layoutHolder.view, layoutHolder.layoutParams);
						}
					}
				}
				if(vf != null){
					// Several children flip every 10000 ms. A lone child gets 9600000 ms, which is
					// 160 minutes, so it effectively stays put.
					if(vf.getChildCount() > 1){  
				    	vf.setFlipInterval(10000); 
				    } else {  
				    	vf.setFlipInterval(9600000);
				    }
				    
				    vf.startFlipping();  
					container.addView(vf, lay);
				}
				
				// Invalidating and requesting layout makes the container measure and draw the
				// children it just gained.
				container.invalidate();
				container.requestLayout();
			}
		} catch (Exception e) {
			SdkUtils.logError(owner, "Failed to add view into builder!");
			SdkUtils.logException(e);
			// On any failure, the owner is asked to clear its resources, after the error has been
			// logged.
			owner.clearResources();
		}
		if (this.views != null) {
			this.views.clear();
		}
	}

	/**
	 * One item view of the banner with the layout it is added with.
	 */
	static final class LayoutHolder {
		View view;
		RelativeLayout.LayoutParams layoutParams;
	}
}
