/*
 * Shows one question and its answer, chosen by the integer "id" extra. That id indexes two
 * parallel string arrays, one of questions and one of answers, and the pair is shown in a card
 * under a titled bar. The back button is wired to NetQADetailCloseListener, which receives this
 * activity.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

public class ActNetQADetail extends ActBase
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
    // Unlike the other screens here, the wifi flag is passed through unchanged.
    super.initViews(wifi,fullScreen);
    int height = (int)(40*density);
    int padding = (int)(10*density);
    TitleBar bar = new TitleBar(this);
    bar.setTitle(getResources().getString(R.string.net_setting_title8));
    bar.addEdgeButton(1, new int[]{Color.TRANSPARENT,Color.WHITE}, 
        R.drawable.selector_back_button, new NetQADetailCloseListener(this));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
    titleLayout.addView(bar, params);
    
    LinearLayout qaContentLayout = new LinearLayout(this);
    qaContentLayout.setBackgroundResource(R.drawable.bg_label);
    qaContentLayout.setOrientation(LinearLayout.VERTICAL);
    
    // Full width with 10 dp margins on top and both sides, used for the question card.
    LinearLayout.LayoutParams parmas2 = new LinearLayout.LayoutParams(-1, -2);
    parmas2.setMargins(padding, padding, padding, 0);
    
    // The two arrays are read by the same index, so entry n of the questions must match entry n of
    // the answers.
    String[] questionString = getResources().getStringArray(R.array.netquicken_setting_item_Q); 
    String[] answerString = getResources().getStringArray(R.array.netquicken_setting_item_A);
    // With no extra, id is 0 and the first pair is shown. An id outside either array throws
    // ArrayIndexOutOfBoundsException.
    int id = getIntent().getIntExtra("id", 0);
      
    LinearLayout qLayout = new LinearLayout(this);
    qLayout.setBackgroundResource(R.drawable.bg_label);
    qLayout.setOrientation(LinearLayout.VERTICAL);
      
    TextView question = new TextViewTTF(this);
    question.setTextSize(18);
    question.setPadding(padding, padding, padding, 0);
    question.setText(questionString[id]);
    question.setTextColor(getResources().getColor(R.color.color_text_gray));
      
    // Padded on all four sides, while the question has no bottom padding, so the pair reads as one
    // block.
    TextView answer = new TextViewTTF(this);
    answer.setText(answerString[id]);
    answer.setTextSize(15);
    answer.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
    answer.setPadding(padding, padding, padding, padding);
      
    qLayout.addView(question);
    qLayout.addView(answer);
    contentLayout.addView(qLayout, parmas2);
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
