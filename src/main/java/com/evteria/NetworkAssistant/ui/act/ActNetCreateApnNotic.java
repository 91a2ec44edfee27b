/*
 * Full-screen notice showing the string passed in the "text" extra over a background image; any
 * touch on it closes the activity.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public class ActNetCreateApnNotic extends ActBase
{
  /** Called when the activity is first created. */
	@Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // If the extra is missing this is null, and the TextView shows no text.
    String str = intent.getStringExtra("text");
    TextView text = new TextViewTTF(this);
    text.setGravity(Gravity.CENTER);
    text.setTextSize(20);
    text.setBackgroundResource(R.drawable.img_apn_notic1);
    text.setText(str);
    setContentView(text); 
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
  public boolean onTouchEvent(MotionEvent event) 
  {
    // Finishes on the first touch event that reaches the activity, the initial press included, not
    // waiting for a completed tap.
    finish();
    return super.onTouchEvent(event);
  }
}
