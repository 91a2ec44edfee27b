package com.evteria.NetworkAssistant.ui.act;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

public class ActAbout extends ActBase {
    @Override
    public final void refresh() {
    }

    @Override
    protected final void initViews(boolean firstFlag, boolean secondFlag) {
    	super.initViews(firstFlag, secondFlag);
    	
    	// When true, the website text and both Weibo images are still shown but get no click
    	// listener; each term compares two fixed string literals.
    	boolean hideLinks = "6605001".equals("1001004") || "6603001".equals("1001004") || "2039000".equals("1001004") || "2040000".equals("1001004");
    	// When true, the website row is left out of the layout entirely, whatever hideLinks
    	// decided about its listener.
    	boolean hideWebsite = "4502043".equals("1001004") || "6608001".equals("1001004");

        rootLayout.setBackgroundResource(R.drawable.bg_about);
        // Sizes here are dp values scaled by screen density and truncated by the int cast; at
        // density 1.5 the 40 dp title is 60 px, and a 5 dp margin becomes 7 px because 7.5
        // truncates.
        int titleHeight = (int) (density * 40);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getResources().getString(R.string.about));
        titleBar.addEdgeButton(1,  new int[] {0, -1}, R.drawable.selector_back_button, new AboutCloseListener(this));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, titleHeight);
        titleLayout.addView(titleBar, titleParams);
        LinearLayout aboutLayout = new LinearLayout(this);
        aboutLayout.setOrientation(LinearLayout.VERTICAL);
        //icon
        {
            ImageView imgIcon = new ImageView(this);
            imgIcon.setImageResource(R.drawable.img_about);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (20 * density), (int) (40 * density), 0, 0);
            aboutLayout.addView(imgIcon, params);
        }
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (20 * density), (int) (10 * density), 0, 0);
            TextView tvVersion = new TextViewTTF(this);
            // The version label is the localized prefix followed by a fixed version string, not a
            // value read from the installed package.
            tvVersion.setText(getResources().getString(R.string.about_version)+"ANDROIDNET_2.4.0");
            aboutLayout.addView(tvVersion, params);
        }
    
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (20 * density), (int) (5 * density), 0, 0);
            TextView tvWeb = new TextViewTTF(this);
            tvWeb.setText(getResources().getString(R.string.about_official_website));
            if (!hideLinks) {
                tvWeb.setOnClickListener(new OfficialWebsiteListener(this));
            }
            
            if(!hideWebsite) {
            	aboutLayout.addView(tvWeb, params);
            }
        }
        {
            // The QQ group line is plain text with no click listener, so it appears whatever the
            // two flags say.
            TextView tvWeb = new TextViewTTF(this);
            LinearLayout.LayoutParams param_hor = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param_hor.setMargins((int) (20 * density), (int) (5 * density), 0, 0);
            tvWeb.setText(getResources().getString(R.string.about_qq_group));
            aboutLayout.addView(tvWeb, param_hor);
        }
        {
            // Weibo row: a horizontal layout with the label on the left and a vertical column of
            // two image buttons on the right, the Tencent one placed 10 dp under the Sina one.
            LinearLayout weibo_hor = new LinearLayout(this);

            TextView tvWeb = new TextViewTTF(this);
            tvWeb.setText(getResources().getString(R.string.about_webo));
            weibo_hor.addView(tvWeb);

            LinearLayout weibo_ver = new LinearLayout(this);
            weibo_ver.setOrientation(LinearLayout.VERTICAL);
            ImageView sina = new ImageView(this);
            sina.setImageResource(R.drawable.btn_sina_webo);
            if (!hideLinks) {
                sina.setOnClickListener(new SinaWeiboListener(this));
            }
            weibo_ver.addView(sina);

            ImageView tencent = new ImageView(this);
            tencent.setImageResource(R.drawable.btn_tencent_webo);
            if (!hideLinks) {
                tencent.setOnClickListener(new TencentWeiboListener(this));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) (10 * density), 0, 0);
            weibo_ver.addView(tencent, params);

            weibo_hor.addView(weibo_ver);
            LinearLayout.LayoutParams params_weibo = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_weibo.setMargins((int) (20 * density), (int) (5 * density), 0, 0);
            aboutLayout.addView(weibo_hor, params_weibo);
        }
        {
        	//UID
        	String UID = unnamed.PreferenceStore.getInstance().getString("UID");
        	// The UID line is added only when the store returns a UID; a missing value adds
        	// nothing.
        	if( UID != null) {
        		TextView tvUid = new TextViewTTF(this);
        		tvUid.setText(getResources().getString(R.string.about_uid)+UID);
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        		params.setMargins((int) (20 * density), (int) (50 * density), 0, 0);
        		aboutLayout.addView(tvUid, params);
        	}
        	
        	TextView tvAdvancedThanks = new TextViewTTF(this);
        	// The signature text is the resource string with a fixed literal appended.
        	tvAdvancedThanks.setText(getResources().getString(R.string.about_signature) + "1001004");
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	// The 50 dp gap goes to whichever line opens this block, the UID line or, without it,
        	// the signature line, so the spacing above the block is the same either way.
        	if(UID != null) {
        		params.setMargins((int) (20 * density), (int) (5 * density), 0, 0);
        	}
        	else {
        		params.setMargins((int) (20 * density), (int) (50 * density), 0, 0);
        	}
    		aboutLayout.addView(tvAdvancedThanks, params);
    		
        	//comments for advanced or normal
    		String strRemark;
    		// Remark letter is U unless compressSuccess is true; then it is H when isAdvance is
    		// also true, else N. Both keys default to false, so a store holding neither yields U.
    		if(unnamed.PreferenceStore.getInstance().getBoolean("compressSuccess", false)) {
				if(unnamed.PreferenceStore.getInstance().getBoolean("isAdvance", false)) {
					strRemark = "备注：H";
				} else {
					strRemark = "备注：N";
				}
			} else {
				strRemark = "备注：U";
			}
		    TextView tvRemarks = new TextViewTTF(this);
		    tvRemarks.setText(strRemark);
		    // A new LayoutParams object is made for each view because the previous one is already
		    // attached to an added view, and editing it would shift that view as well.
		    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    params.setMargins((int) (20 * density), (int) (5 * density), 0, 0);
		    aboutLayout.addView(tvRemarks, params);
        	
            TextView tvCopyRight = new TextViewTTF(this);
            tvCopyRight.setText(getResources().getString(R.string.about_copyright));
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (20 * density), (int) (5 * density), 0, 0);
            aboutLayout.addView(tvCopyRight, params);
            TextView tvReserved = new TextViewTTF(this);
            tvReserved.setText(getResources().getString(R.string.about_rights_reserved_en));
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (20 * density), (int) (5 * density), 0, 0);
            aboutLayout.addView(tvReserved, params);
        }
        // -1 is MATCH_PARENT, so the about column fills the content area in both directions.
        LinearLayout.LayoutParams layoutParams_three = new LinearLayout.LayoutParams(-1, -1);
        contentLayout.addView(aboutLayout, layoutParams_three);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
