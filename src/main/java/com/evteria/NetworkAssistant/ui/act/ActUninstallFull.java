/*
 * Screen for fully removing the proxy plugin. It chooses a NetLevel from the stored advanceProxy
 * flag and from whether the default APN's MMS proxy points at the local loopback address. That
 * level goes to an UninstallFullLayout, whose menu choices reach UninstallMenuListener. When the
 * activity returns from request 101 and the local proxy is no longer set, it shows a toast and
 * posts message 1001 with argument 2 to its UninstallHandler. buildSetupScript is a static helper
 * that writes shell lines for the iptables and busybox binaries under the app's files directory.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.NetLevel;
import com.evteria.NetworkAssistant.ui.layout.UninstallFullLayout;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

import java.io.File;

import unnamed.ApnInfo;
import unnamed.ApnManager;
import unnamed.PreferenceStore;

public class ActUninstallFull extends ActBase
{
    Handler handler = new UninstallHandler(this);
    private WelcomeSelectListener layoutListener = new UninstallMenuListener(this);
    SimpleButton[] buttons;
    
	/**
	 * Makes both binaries under files/bin owner-only executable (mode 700) and defines the
	 * IPTABLES, BUSYBOX, GREP and ECHO shell variables. Every line ends in a newline, so further
	 * commands can be appended to the result.
	 */
	public static String buildSetupScript(Context context)
	{
		File binHome = new File(context.getFilesDir(), "bin") ;
		File iptables = new File(binHome, "iptables") ;
		File busybox = new File(binHome, "busybox") ;
		
		StringBuilder ret = new StringBuilder() ;
		ret.append("chmod 700 ").append(iptables.getAbsolutePath()).append("\n") ;
		ret.append("chmod 700 ").append(busybox.getAbsolutePath()).append("\n") ;
		ret.append("IPTABLES=").append(iptables.getAbsolutePath()).append("\n") ;
		ret.append("BUSYBOX=").append(busybox.getAbsolutePath()).append("\n") ;
		ret.append("GREP=\"$BUSYBOX grep\"").append("\n") ;
		ret.append("ECHO=\"$BUSYBOX echo\"").append("\n") ;
		
		return ret.toString() ;
	}

    private boolean isLocalProxyActive(){
        ApnManager apnMan = new ApnManager(this);
        ApnInfo apnInfo = apnMan.getDefaultApn();

        if ( apnInfo != null ){
            if (( "127.0.0.1".equals(apnInfo.getMmsProxy()) )
                    && (("5466").equals(apnInfo.getMmsPort())) ){

                return true;
            }else {
                return false;
            }

        }else{
            return false;
        }

    }
    
    @Override
    protected final void initViews(boolean showTitle, boolean showBody)
    {
        super.initViews(showTitle, showBody);
    	
    	// Title
    	int height = (int)(40*density);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle( "完全卸载代理插件" );
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, height);
        titleLayout.addView(titleBar, params);


        // advanceProxy takes precedence: when it is set, LEVEL_4 is used without reading the APN.
        // Otherwise the level is LEVEL_3 when the local proxy is active and LEVEL_6 when it is
        // not.
        NetLevel netProxyState = NetLevel.LEVEL_6;

        PreferenceStore settings = PreferenceStore.getInstance();

        if (settings.getBoolean("advanceProxy",false)){
            netProxyState = NetLevel.LEVEL_4;
        }else{
            if (isLocalProxyActive())
            {
                netProxyState = NetLevel.LEVEL_3 ;
            }else{
                netProxyState = NetLevel.LEVEL_6 ;
            }
        }

        UninstallFullLayout insideLayout = new UninstallFullLayout(this, netProxyState);
        contentLayout.addView(insideLayout);
        // The layout's button array is kept in a package-visible field.
        buttons = insideLayout.getButtons();

        insideLayout.setLayoutListener(this.layoutListener);
    }

    @Override
    protected final void onRelease()
    {
    }


    @Override
    public final void refresh()
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only request 101 is handled, and its result code is ignored; the APN is read again to
    	// see whether it changed.
    	if (requestCode == 101)
    	{
    		if (!isLocalProxyActive())
    		{
    			Toast.makeText(this, "接入点已改变", Toast.LENGTH_SHORT).show() ;
                handler.sendMessage(handler.obtainMessage(1001, Integer.valueOf(2)));
            }
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    }
}
