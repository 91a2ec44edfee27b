/*
 * Instruction screen for removing the proxy. It shows a title bar, a 16sp text block taken from
 * resources, an empty image view and a green full-width button whose click is handled by
 * OpenApnSettingsClickListener. Every size is a dp value scaled by density. The activity keeps no
 * state, so onRelease and refresh are empty.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

public class ActUninstallProxy extends ActBase
{
    private TitleBar titleBar;

    @Override
    protected final void initViews(boolean showTitle, boolean showBody)
    {
        super.initViews(showTitle, showBody);

        int height = (int)(40*density);

        titleBar = new TitleBar(this);
        titleBar.setTitle( getResources().getString(R.string.title_uninstall_proxy) );
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, height);
        titleLayout.addView(titleBar, params);

        // Text
        TextView textTV = new TextViewTTF(this);
        textTV.setTextSize(16);
        textTV.setText(R.string.txt_uninstall_proxy);

        LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT) ;
        lpText.setMargins((int)(15*density), (int)(25*density), (int)(15*density), (int)(25*density));

        contentLayout.addView(textTV, lpText);

        // Image
        ImageView iv = new ImageView(this);
        // Resource id 0 sets no background drawable.
        iv.setBackgroundResource(0);

        LayoutParams lpImg = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT) ;
        lpImg.setMargins((int)(15*density), 0, (int)(15*density), (int)(20*density));

        contentLayout.addView(iv, lpImg);

        // Button
        Button btnShare = new Button(this);
        btnShare.setBackgroundResource(R.drawable.selector_button_green);
        btnShare.setText(R.string.btn_txt_uninstall_change);
        btnShare.setOnClickListener(new OpenApnSettingsClickListener(this));

        // The button is 50dp tall and inset 40dp on each side, with no vertical margin.
        LayoutParams lpBtn = new LayoutParams(LayoutParams.FILL_PARENT, (int)(50*density)) ;
        lpBtn.setMargins((int)(40*density), 0, (int)(40*density), 0);
        contentLayout.addView(btnShare, lpBtn);
    }

    @Override
    protected final void onRelease()
    {
    }

    @Override
    public final void refresh()
    {
    }
}
