/*
 * Hosts NetQuestionAndAnswerLayout under a titled bar. Item clicks in the layout go to
 * QuestionItemClickListener and the back button goes to QuestionAnswerCloseListener; both are
 * built with this activity. An analytics session is opened in onStart, which also logs
 * "shrink_set_question", and closed in onStop.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;
import com.evteria.NetworkAssistant.ui.layout.NetQuestionAndAnswerLayout;

public class ActNetQuestionAndAnswer extends ActBase
{
  /**
   * Created when the activity is constructed. It is only attached to the layout in initViews.
   */
  private ItemClickListener answerListener = new QuestionItemClickListener(this);
  
  @Override
	protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  protected final void initViews(boolean wifi, boolean fullScreen) 
  {
    // Passes the wifi flag to the base layout unchanged.
    super.initViews(wifi,fullScreen);
    int height = (int)(40*density);
    TitleBar bar = new TitleBar(this);
    bar.setTitle(getResources().getString(R.string.net_setting_title3));
    bar.addEdgeButton(1, new int[]{Color.TRANSPARENT,Color.WHITE}, 
        R.drawable.selector_back_button, new QuestionAnswerCloseListener(this));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
    titleLayout.addView(bar, params);
    
    NetQuestionAndAnswerLayout mNetQuestionAndAnswerLayout = new NetQuestionAndAnswerLayout(this);
    contentLayout.addView(mNetQuestionAndAnswerLayout);
    // Attached after the layout is added; clicks are routed to the listener from this point.
    mNetQuestionAndAnswerLayout.setListener(answerListener);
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
    // Opens the analytics session that onStop closes. super.onStart runs after both calls.
    FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    // Counts each start of this screen, including returns to it.
    FlurryAgent.logEvent("shrink_set_question");
    super.onStart();
  }
  
}
