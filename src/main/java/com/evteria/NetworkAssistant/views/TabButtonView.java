/*
 * Builds a horizontal row of two equally weighted buttons that act as a pair of tabs. mNumber
 * picks the starting backgrounds: 1 gives the first button its unselected image and the second its
 * selected image, and 2 reverses that. Each button gets its own click listener, which is handed
 * this view, mNumber, its action code, both buttons and a pair of images. Text size follows the
 * language reported by LocaleHelper.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.LocaleHelper;

/**
 * TabButtonView为按钮包含两个Button
 */

public class TabButtonView extends LinearLayout {
	ButtonClickListener tabListener;
	public TabButtonView(Context context,int mNumber, int unselect1_img, int select1_img,
			int unselect2_img, int select2_img, String text1, String text2,
			int action1, int action2) {
		super(context);
		Button b1 = new Button(context);
		Button b2 = new Button(context);
		b1.setTextColor(0XFF202020);
		b1.setText(text1);
		// An mNumber other than 1 or 2 leaves both buttons on their default backgrounds.
		if (mNumber == 1) {
			b1.setBackgroundResource(unselect1_img);
		} else if (mNumber == 2) {
			b1.setBackgroundResource(select1_img);
		}
		b1.setTextColor(0xFFFFFFFF);
		//为语言适配字体大小
		if(LocaleHelper.getLanguage()!=null &&("ZH".equals(LocaleHelper.getLanguage())||"zh".equals(LocaleHelper.getLanguage()))){
			b1.setTextSize(18.0f);
		}else{
			b1.setTextSize(14.0f);
		}
		// This listener gets the images the buttons show when mNumber is 1: unselect1 for b1 and
		// select2 for b2.
		b1.setOnClickListener(new TabFirstClickListener(this,mNumber,action1,b1,unselect1_img,b2,select2_img));
		// Weight 1 on both sides shares the row's spare width evenly between the two buttons.
		LayoutParams left = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		addView(b1, left);
		b2.setText(text2);
		b2.setTextColor(0xFFFFFFFF);
		//为语言适配字体大小
		if(LocaleHelper.getLanguage()!=null &&("ZH".equals(LocaleHelper.getLanguage())||"zh".equals(LocaleHelper.getLanguage()))){
			b2.setTextSize(18.0f);
		}else{
			b2.setTextSize(14.0f);
		}
		if (mNumber == 1) {
			b2.setBackgroundResource(select2_img);
		}
		if (mNumber == 2) {
			b2.setBackgroundResource(unselect2_img);
		}
		// This listener gets the opposite pair of images to the first one: select1 for b1 and
		// unselect2 for b2.
		b2.setOnClickListener(new TabSecondClickListener(this,mNumber,action2,b1,select1_img,b2,unselect2_img));
		LayoutParams right = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		addView(b2, right);
	}
	
	  /**
	   * This method only stores the listener in the package-visible field; nothing in this class
	   * calls it.
	   */
	  public void setTabListener(ButtonClickListener tabListener) {
	        this.tabListener = tabListener;
	  }
}
