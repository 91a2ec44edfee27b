package cn.obtevel.android.ad;

import android.content.Context;
import android.widget.ViewFlipper;

import unnamed.SdkUtils;

/*********************************************************
 * ViewFlipper that stops flipping when its window loses
 * focus or is hidden, or when detaching from the window
 * fails.
 *********************************************************/

public final class AutoFlipView extends ViewFlipper{
	
	public AutoFlipView(Context context){
		super(context);
	}
	
	/**
	 * stop flipping if detaching fails.
	 */
	@Override
    protected final void onDetachedFromWindow(){
		try{
			super.onDetachedFromWindow();
		}catch (IllegalArgumentException e){
			stopFlipping();
		}
	}
	
	/**
	 * stop flipping when the window loses focus or the view is not visible.
	 */
	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus){
		if (hasWindowFocus && (getVisibility() == VISIBLE)){
			SdkUtils.logVerbose(this, "onWindowFocusChanged, start flipping.");
		}else{
			SdkUtils.logVerbose(this, "onWindowFocusChanged, stop flipping.");
			stopFlipping();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Automatically stop flipping when the view's window is not visible.
	 */
	@Override
    protected final void onWindowVisibilityChanged(int visibility){
		if ((visibility == VISIBLE) && (getVisibility() == VISIBLE)){
			SdkUtils.logVerbose(this, "onWindowFocusChanged, start flipping.");
		}else{
			SdkUtils.logVerbose(this, "onWindowFocusChanged, stop flipping.");
			stopFlipping();
		}
		super.onWindowVisibilityChanged(visibility);
	}
}
