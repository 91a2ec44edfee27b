/*
 * Builds a 40dp-high edit-mode title bar. Inside a full-size RelativeLayout sit a green line along
 * the bottom, an OK button (id 1) on the left, a delete label (id 2) on the right and a selection
 * label (id 3) stretched between them. All three controls share the caller's click listener, which
 * tells them apart by id. The selection label shows a formatted string resource; it starts with a
 * count of "0" and is rewritten by setSelectedCount.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public class EditTitleBar extends LinearLayout {

	private OnClickListener clickListener;
	private TextView deleteView;
	private float density;
	private Button okButton;
	private TextView selectView;

	public EditTitleBar(Context context, int deleteBtnWidth, OnClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
		density = getResources().getDisplayMetrics().density;
		setLayoutParams(new LayoutParams(-1, (int) (40.0F * density)));
		RelativeLayout relativelayout = new RelativeLayout(context);
		addView(relativelayout, new LayoutParams(-1, -1));
		ImageView imageview = new ImageView(context);
		imageview.setBackgroundResource(R.drawable.ft_green_topline);
		android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
		// Rule 12 aligns the line to the parent's bottom; the 2-pixel bottom margins on the
		// controls leave it visible beneath them.
		layoutparams.addRule(12);
		relativelayout.addView(imageview, layoutparams);
		okButton = new Button(context);
		okButton.setId(1);
		okButton.setOnClickListener(clickListener);
		okButton.setBackgroundResource(R.drawable.selector_ft_green_ok);
		android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(-2, -1);
		layoutparams1.addRule(9);
		layoutparams1.bottomMargin = 2;
		relativelayout.addView(okButton, layoutparams1);
		deleteView = new TextViewTTF(context);
		deleteView.setId(2);
		deleteView.setTextSize(16F);
		deleteView.setTextColor(-1);
		deleteView.setGravity(17);
		deleteView.setOnClickListener(clickListener);
		deleteView.setBackgroundResource(R.drawable.selector_ft_green_del);
		// deleteBtnWidth is in dp: 60 at density 2.0 becomes 120 pixels, while zero or a negative
		// value means wrap content.
		if (deleteBtnWidth > 0)
			deleteBtnWidth = (int) (density * (float) deleteBtnWidth);
		else
			deleteBtnWidth = -2;
		android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(deleteBtnWidth, -1);
		layoutparams2.addRule(11);
		layoutparams2.bottomMargin = 2;
		relativelayout.addView(deleteView, layoutparams2);
		selectView = new TextViewTTF(context);
		selectView.setId(3);
		selectView.setOnClickListener(clickListener);
		selectView.setBackgroundResource(R.drawable.selector_ft_tran_title);
		selectView.setText(getResources().getString(R.string.ft_text_trans_select, new Object[] { "0" }));
		selectView.setTextColor(-1);
		selectView.setGravity(17);
		selectView.setTextSize(18F);
		android.widget.RelativeLayout.LayoutParams layoutparams3 = new android.widget.RelativeLayout.LayoutParams(-1, -1);
		// Rules 1 and 0 place the label right of view id 1 and left of view id 2, so those ids
		// must stay unique within this layout.
		layoutparams3.addRule(1, 1);
		layoutparams3.addRule(0, 2);
		layoutparams3.bottomMargin = 2;
		relativelayout.addView(selectView, layoutparams3);
	}

	public final TextView getSelectView() {
		return selectView;
	}

	public final void setSelectedCount(String s) {
		selectView.setText(getResources().getString(R.string.ft_text_trans_select, new Object[] { s }));
	}
	
	public final TextView getDeleteView() {
		return deleteView;
	}
}
