/*
 * Activity that shows an HTML message from its launching intent inside an alert dialog, with the
 * title and both button labels also taken from intent extras. The positive, negative and key
 * handlers each receive this activity. downloadPath, read from the "dpath" extra, is kept in a
 * package-visible field.
 */
package com.evteria.FileExpress.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebView;

public class ZActNewUpdate extends Activity
{
	private String message;
    private String messagePage;
    String downloadPath;
    private String positiveText;
    private String negativeText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.message = this.getIntent().getStringExtra("message");
        this.messagePage = this.getIntent().getStringExtra("messagePage");
        this.downloadPath = this.getIntent().getStringExtra("dpath");
        this.positiveText = this.getIntent().getStringExtra("positive");
        this.negativeText = this.getIntent().getStringExtra("negative");

        WebView view = new WebView(this);
        view.getSettings().setDefaultTextEncodingName("UTF-8");
        // The base URL is null, so the page is rendered from the string alone as UTF-8 HTML.
        view.loadDataWithBaseURL(null, this.messagePage, "text/html", "utf-8", null);
        
        // Label extras that are missing fall back to fixed default labels.
        String positive = this.positiveText!=null?this.positiveText:"确定";
        String negative = this.negativeText!=null?this.negativeText:"取消";
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view).setTitle(message)
        .setPositiveButton(positive, new ZActNewUpdateBrowserListener(this))
        .setNegativeButton(negative, new ZActNewUpdateCancelListener(this))
        .setOnKeyListener(new ZActNewUpdateKeyListener(this));
        
        builder.create().show();
    }
}
