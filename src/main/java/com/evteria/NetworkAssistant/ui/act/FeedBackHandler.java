/*
 * Handles a feedback submission result on this handler's thread. After normal dispatch it
 * dismisses any progress dialog. Then message 1000 clears the input, shows the success toast and
 * logs an analytics event chosen by feedbackType, and message 1001 shows the failure toast.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;

final class FeedBackHandler extends Handler 
{
	final ActFeedBack activity ;
	
	FeedBackHandler(ActFeedBack act)
	{
		activity = act ;
	}
	
	@Override
	public final void dispatchMessage(Message msg)
	{
		// Because dispatchMessage is overridden, this code runs after any callback or
		// handleMessage work done by the base dispatch.
		super.dispatchMessage(msg);
		
		if (activity.progressDialog!=null)
        {
			activity.progressDialog.dismiss();
        }
		
        // Only 1000 clears the input, so the text is still there after a failure.
        if (msg.what == 1000)
        {
            activity.contentInput.setText("");
            Toast.makeText(activity, R.string.feedbackmessage, Toast.LENGTH_SHORT ).show();
            // Types 0, 1 and 2 each log their own event; any other value logs nothing.
            switch( activity.feedbackType ){
                case 0 :
                FlurryAgent.onEvent( "ask" );
            	break;
                case 1 :
                FlurryAgent.onEvent( "2g/3g_set_yijian" );
	            break;
                case 2 :
                FlurryAgent.onEvent( "shrink_set_yijian" );
	            break;
            }
        }
        else if (msg.what == 1001)
        {
            Toast.makeText(activity, R.string.feedbackmessage_fail, Toast.LENGTH_SHORT ).show();
        }
	}
}
