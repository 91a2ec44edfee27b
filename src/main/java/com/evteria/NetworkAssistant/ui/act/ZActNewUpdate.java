/*
 * Update prompt activity. It reads a title, an HTML page, a download path and optional button
 * labels from its Intent extras, renders the HTML in a WebView and shows it inside an AlertDialog.
 * The positive button, negative button and key events go to UpdateOkListener, UpdateCancelListener
 * and UpdateKeyListener. Each of these receives this activity, whose package-visible downloadPath,
 * entries and isPackageInstalled are open to them. The event shengj_beidong_yemian is logged only
 * when TaskInfo returns no task list.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import unnamed.TaskInfo;

public class ZActNewUpdate extends Activity
{
    private String message;
    private String pageContent;
    String downloadPath;
    private String positiveLabel;
    private String negativeLabel;
    ArrayList entries;

    /**
     * Asks PackageManager for the package's info: a NameNotFoundException gives false, and any
     * successful lookup gives true.
     */
    final boolean isPackageInstalled( String packageName )
    {
        boolean isInstalled = true;
        try{
        	getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

        }catch(PackageManager.NameNotFoundException e){
        	isInstalled = false;
        }
        
        return isInstalled ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.message = getIntent().getStringExtra("message");
        this.pageContent = getIntent().getStringExtra("messagePage");
        this.downloadPath = getIntent().getStringExtra("dpath");
        this.positiveLabel = getIntent().getStringExtra("positive");
        this.negativeLabel = getIntent().getStringExtra("negative");
        
        // entries is null when TaskInfo has no task list, and only in that case is the event
        // logged.
        this.entries = TaskInfo.getTaskList();
        if (this.entries == null)
            FlurryAgent.onEvent("shengj_beidong_yemian");

        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        
        // A null base URL loads the page as inline data, and the UTF-8 settings let non-ASCII text
        // render correctly.
        webView.loadDataWithBaseURL(null, pageContent, "text/html", "utf-8", null);
        
        String pLabel, nLabel;
        
        // If an extra is missing, the default labels 确定 (OK) and 取消 (Cancel) are used.
        if ( positiveLabel != null )
        	pLabel = positiveLabel ;
        else
        	pLabel = "确定" ;
        
        if ( negativeLabel != null )
        	nLabel = negativeLabel ;
        else
        	nLabel = "取消" ;
        
        
        AlertDialog dialog = new AlertDialog.Builder(this)
                                            .setView(webView)
                                            .setTitle(this.message)
                                            .setPositiveButton(pLabel, new UpdateOkListener(this))
                                            .setNegativeButton(nLabel, new UpdateCancelListener(this))
                                            .setOnKeyListener(new UpdateKeyListener(this))
                                            .create();
        
        // The dialog appears over this activity, which never sets a content view of its own.
        dialog.show();
    }
}
