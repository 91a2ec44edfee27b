/*
 * Standalone welcome activity that does not use the ActBase frame. It shows a paged LineWorkspace
 * over a full-screen background, with a PointBarTwo indicator pinned to the bottom centre. Page
 * changes go to a WelcomeStepListener. finishToFirstSet logs new_welcome_init, opens ActFirstSet
 * and closes this screen, and the back key leads there too. An analytics session runs from onStart
 * to onStop.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.layout.LineWorkspace;
import com.evteria.NetworkAssistant.ui.layout.PointBarTwo;

public class ActWelcome_ extends Activity
{
	PointBarTwo pointBar ;
    private float density ;
    private LineWorkspace workspace;
    
    int pressCount = 0 ;
    
    final void finishToFirstSet()
    {
    	FlurryAgent.onEvent("new_welcome_init"); 
    	startActivity(new Intent(this, ActFirstSet.class)) ;
    	finish() ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        // requestWindowFeature must come before setContentView, which is why setContentView is the
        // last call in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.density = displayMetrics.density;
        
        
        this.pointBar = new PointBarTwo(this, this.density, 0, 2);
        this.workspace = new LineWorkspace(this);
        this.workspace.setOnPageChangeListener(new WelcomeStepListener(this));
        
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundResource(R.drawable.ad_bg_01);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values: the workspace fills the root,
        // while the point bar wraps its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        
        rootLayout.addView(this.workspace, params);
        
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Leaves a 25dp gap between the point bar and the bottom edge.
        params.setMargins(0, 0, 0, (int)(25 * this.density));
        rootLayout.addView(this.pointBar, params);
        
        setContentView(rootLayout);
    }
    
    @Override
    protected void onStop() {FlurryAgent.onEndSession(this); super.onStop();}
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // super.onKeyDown is still called after finishToFirstSet, for the back key as for any
        // other key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            finishToFirstSet();
        }
        
        return super.onKeyDown(keyCode, event) ;
    }
    
	@Override
	protected void onStart() {FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY"); super.onStart();}
	
}
