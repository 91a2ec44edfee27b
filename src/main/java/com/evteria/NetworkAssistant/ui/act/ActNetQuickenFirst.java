/*
 * Shows the quicken guide image as the whole screen and closes on the first touch.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evteria.NetworkAssistant.R;

public class ActNetQuickenFirst extends ActBase
{
  /** Called when the activity is first created. */
	@Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ImageView img = new ImageView(this);
    // Set as the background rather than the image source, so it stretches to fill the view.
    img.setBackgroundResource(R.drawable.img_quicken_guide);
    setContentView(img);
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
    // Any touch event, even the initial press, closes the guide.
    finish();
    return super.onTouchEvent(event);
  }
}
