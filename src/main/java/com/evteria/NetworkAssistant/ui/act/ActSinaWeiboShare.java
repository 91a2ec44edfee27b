/*
 * Builds a Sina Weibo share screen from intent extras and reports how the upload ends. The "type"
 * extra picks either a text-only layout or an image-plus-text layout. Upload results arrive
 * through the UploadCallback methods, which post message codes 1001, 1002 or 1003 to the handler
 * made in the constructor. A success also logs an analytics event chosen by the page the user came
 * from. The layout field doubles as a liveness flag: onDestroy clears it, and callbacks that
 * arrive after that post nothing.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.SinaWeiboLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.WeiboSession;
import unnamed.PreferenceStore;
import unnamed.ShareError;
import unnamed.UploadCallback;

/**
 * 新浪微博分享
 */
public class ActSinaWeiboShare extends ActBase implements UploadCallback{
	/**
	 * Set in initViews and nulled in onDestroy; both callbacks test it before posting, so late
	 * upload results are dropped.
	 */
	SinaWeiboLayout layout;
	ProgressDialog progressDialog = null;
	/**
	 * 0 means plain text; any other value, including the default 1, takes the image branch in
	 * initViews.
	 */
	int shareType;
	String picPath;
    boolean needFocusGuide = false;
    /**
     * Origin screen code from the "page" extra; reportSetShow maps 1 to 4 to event names, and 2
     * also logs an event when the screen opens.
     */
    int page = 0;
    /**
     * Read only by reportSetShow when page is 3, together with isWebsite, to choose among four
     * event names.
     */
    boolean is2g3g = false;
    boolean isWebsite = false;
	boolean shareDone=false;
    Handler handler ;
	
	public ActSinaWeiboShare(){
        // Built in the constructor, before initViews runs, so it is never null when a callback
        // fires.
        handler = new WeiboShareHandler(this);
	}

    @Override
    public final void onSuccess()
    {
        if (this.layout != null){
        	// Removing first leaves at most one pending success message however many times the
        	// callback fires.
        	handler.removeMessages(1001);
            handler.sendEmptyMessage(1001);
            reportSetShow(1);
        }
    }
    
    @Override
    public final void onError(final ShareError err)
    {
        if (this.layout != null){
            // Only the exact message "repeat content!" maps to 1003; a null message or any other
            // text falls to the generic error code 1002.
            if(err.getMessage() != null && err.getMessage().equals("repeat content!")){
    			handler.removeMessages(1003);
                handler.sendEmptyMessage(1003);
            } else {
    			handler.removeMessages(1002);
                handler.sendEmptyMessage(1002);            
            }    
        }
    }
	
    @Override
	protected final void initViews(boolean clean, boolean onCreate) {
		// The clean flag is always passed as false, whatever the caller asked for.
		super.initViews(false, onCreate);
		// Title bar height is 40 density units, e.g. density 1.5 gives 60 px.
		int mDensityDpi = (int) (40 * density);
		TitleBar titleView0 = new TitleBar(this);
		titleView0.setTitle(getResources().getString(R.string.weibo_share_title));
		titleView0.addEdgeButton(1, new int[] { 0,
				-1 }, R.drawable.selector_back_button,
				new WeiboShareCloseListener(this));
		
		titleView0.addEdgeButton(2, new int[] { 1,
				-1 }, R.drawable.selector_share_button,
				new WeiboShareClickListener(this));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, mDensityDpi);
		titleLayout.addView(titleView0, params);
		
		//传递过来的参数
		Intent intent = getIntent();
		//1--图文,0--纯文字
		shareType = intent.getIntExtra("type", 1);
        page = intent.getIntExtra("page",0);
        switch (page)
        {
            case 2:
                FlurryAgent.logEvent("shrink_set_wenan");
                break;
            default:
                break;
        }
        is2g3g = intent.getBooleanExtra("is2g3g", false);
        isWebsite = intent.getBooleanExtra("iswebsite", false);
        // Only 0 selects the text-only layout; any other value builds the image variant.
        if(shareType == 0){
			String content = intent.getStringExtra("text");
			if(content == null)
				content = "";
			layout = new SinaWeiboLayout(this, false);
			layout.setPlainText(content);
		} else{
			String content = intent.getStringExtra("text");
			if(content == null)
				content = "";

            // A missing path becomes "" because new File(null) would throw a NullPointerException.
            picPath = intent.getStringExtra("picpath");
            if(picPath == null)
            	picPath = "";
            
			layout = new SinaWeiboLayout(this, true);
			layout.setImage(Drawable.createFromPath(new File(picPath).getAbsolutePath()));
            layout.setImageText(content);
		}
        // The focus option appears only while the stored "is_weibo_focus" flag is false, which is
        // also the default when it was never saved.
        boolean isWeiboFocus = PreferenceStore.getInstance().getBoolean("is_weibo_focus", false);
        if (!isWeiboFocus)
        {
            needFocusGuide = true;
            layout.setFocusOption(new WeiboBindingSwitchListener(this));
        }
		contentLayout.addView(layout);
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	public final void refresh() {
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
		// Every result, whatever its request code, is handed to the shared WeiboSession rather
		// than handled here.
		WeiboSession.getInstance().dispatchResult(requestCode, resultCode, data);
    } 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

    }
	 
	@Override
	protected void onDestroy() {
		layout = null;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Analytics sessions here are paired with onStart and onStop.
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
	
	@Override
	protected void onStart()
	{
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	
    /**
     * Logs one event whose name equals its single parameter key, with isOk as the value. Pages
     * outside 1 to 4 log nothing. For example, page 3 with is2g3g false and isWebsite true logs
     * "speed_website_wifi_wa_ok".
     */
    private void reportSetShow(int isOk)
    {
        switch (this.page)
        {
            case 1:
                Map<String,String> param1 = new HashMap<String, String>();
                param1.put("2g/3g_set_show", String.valueOf(isOk));
                FlurryAgent.logEvent("2g/3g_set_show", param1);
                break;
            case 2:
                Map<String,String> param2 = new HashMap<String, String>();
                param2.put("shrink_set_show", String.valueOf(isOk));
                FlurryAgent.logEvent("shrink_set_show", param2);
                break;
            case 3:
                if (is2g3g==true)
                {
                    if (isWebsite == true)
                    {
                        Map<String,String> param21 = new HashMap<String, String>();
                        param21.put("speed_website_2g/3g_show_wa_ok", String.valueOf(isOk));
                        FlurryAgent.logEvent("speed_website_2g/3g_show_wa_ok", param21);                      
                    }
                    else
                    {
                        Map<String,String> param22 = new HashMap<String, String>();
                        param22.put("speed_2g/3g_show_wa_ok", String.valueOf(isOk));
                        FlurryAgent.logEvent("speed_2g/3g_show_wa_ok", param22);                         
                    }
                }
                else
                {
                    if (isWebsite == true)
                    {
                        Map<String,String> param31 = new HashMap<String, String>();
                        param31.put("speed_website_wifi_wa_ok", String.valueOf(isOk));
                        FlurryAgent.logEvent("speed_website_wifi_wa_ok", param31);     
                    }
                    else
                    {
                        Map<String,String> param32 = new HashMap<String, String>();
                        param32.put("speed_wifi_show_wa_ok", String.valueOf(isOk));
                        FlurryAgent.logEvent("speed_wifi_show_wa_ok", param32);                           
                    }
                }
                break;
            case 4:
                Map<String,String> param4 = new HashMap<String, String>();
                param4.put("2g/3g_shengyu_show",  String.valueOf(isOk));
                FlurryAgent.logEvent("2g/3g_shengyu_show", param4);
                break;
            default:
                break;
        }
    }
}
