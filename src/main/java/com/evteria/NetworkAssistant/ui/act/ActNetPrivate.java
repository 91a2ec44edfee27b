/*
 * Shows the privacy text from R.string.private_content in a scrollable card under a title bar. The
 * bar's back button is wired to NetPrivateAgreeListener, which receives this activity. An
 * analytics session is opened in onStart and closed in onStop, with no event logged.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

public class ActNetPrivate extends ActBase
{
  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  protected final void initViews(boolean wifi, boolean fullScreen) 
  {
    // Ignores the wifi argument and always builds the base layout with false.
    super.initViews(false,fullScreen);
    
    int height = (int)(40*density);
    // A 10 dp unit reused for the text padding and the card margins.
    int padding = (int)(10*density);
    
    TitleBar bar = new TitleBar(this);
    bar.setTitle(getResources().getString(R.string.net_setting_title11));
    bar.addEdgeButton(1, new int[]{Color.TRANSPARENT,Color.WHITE},
        R.drawable.selector_back_button, new NetPrivateAgreeListener(this));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
    titleLayout.addView(bar, params);
    
    TextView content = new TextViewTTF(this);
    content.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
    content.setPadding(padding, padding, padding, 0);
    content.setText(R.string.private_content);
    
    // The text sits in a ScrollView so content longer than the screen can scroll; a ScrollView
    // takes a single child.
    ScrollView sv = new ScrollView(this);
    sv.setBackgroundResource(R.drawable.bg_label);
    sv.addView(content);
    // Fills the content area. Top and bottom margins are twice the side margins, e.g. at density
    // 1.5: 15 px on the sides, 30 px above and below.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
    lp.setMargins(padding, padding * 2, padding, padding * 2);
    contentLayout.addView(sv, lp);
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
  protected void onStop() 
  {
    // Ends the session opened in onStart before the base class stops.
    FlurryAgent.onEndSession(this);
    super.onStop();
  }
  
  @Override
  protected void onStart() 
  {
    // Pairs with onEndSession in onStop.
    FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    super.onStart();
  }

}
