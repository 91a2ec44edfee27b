/*
 * Fills the ActBase title and content areas with a titled WelcomeLayout and logs the new_welcome
 * event when the views are built. Choices made in the layout go to a WelcomeInitListener. That
 * listener can call startWelcomeInit, which opens ActFirstSet and closes this screen. For the back
 * key, onKeyDown returns false without calling the base class.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout.LayoutParams;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.WelcomeLayout;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

/**
 * First-run welcome screen inside the ActBase frame. Its Flurry session runs from onStart to
 * onStop.
 */
public class ActWelcome extends ActBase
{
	private WelcomeSelectListener layoutListener = new WelcomeInitListener(this);

	/**
	 * Opens ActFirstSet with the extra page set to "ActWelcome" to mark which screen launched it,
	 * then finishes so that this screen is not kept beneath it.
	 */
	static void startWelcomeInit(ActWelcome welcome)
	{
		welcome.startActivity(new Intent(welcome, ActFirstSet.class).putExtra("page", "ActWelcome"));
		welcome.finish();
	}
	
    @Override
    protected final void initViews(boolean showTitle, boolean showBody)
    {
        super.initViews(showTitle, showBody);
        
        // Logged every time the views are built, apart from the session that onStart opens.
        FlurryAgent.onEvent("new_welcome");


        // Title
        int titleHeight = (int)(40*density);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle( getResources().getString(R.string.title_welcome) );
        LayoutParams tbParam = new LayoutParams(LayoutParams.FILL_PARENT, titleHeight);
        titleLayout.addView( titleBar, tbParam );
        
        WelcomeLayout insideLayout = new WelcomeLayout(this);
        
        // The welcome layout fills the whole content area in both directions.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        contentLayout.addView(insideLayout, layoutParams);

        insideLayout.setListener(layoutListener);
        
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
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }
    
    @Override
    protected void onStop() {FlurryAgent.onEndSession(this); super.onStop();}
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Back is ignored on the welcome screen
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // For the back key, super.onKeyDown is skipped and false is returned.
            return false ;
        }
        
        return super.onKeyDown(keyCode, event) ;
    }
    
	@Override
	protected void onStart() {FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY"); super.onStart();}
}
