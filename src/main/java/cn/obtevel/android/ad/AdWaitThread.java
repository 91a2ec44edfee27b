/*
 * Acts as a load timeout: it polls the owning AdLoadCallback once a second for up to 10 seconds
 * and stops early if the load has failed. If it has neither failed nor loaded by then, it marks it
 * loaded, reports an error and posts StopLoadingTask to the UI thread, which requires the context
 * to be an Activity.
 */
package cn.obtevel.android.ad;

import android.app.Activity;

final class AdWaitThread extends Thread
{

    AdWaitThread(AdLoadCallback adloadcallback)
    {
        super();
        waitCount = 0;
        owner = adloadcallback;
    }

    @Override
    public final void run()
    {
        while(waitCount < 10 && !AdLoadCallback.isFailed(owner))
        {
            try
            {
                Thread.sleep(1000L);
                // An interrupted sleep does not count, so the wait can exceed 10 seconds.
                waitCount = 1 + waitCount;
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
        if(waitCount == 10 && !AdLoadCallback.isFailed(owner) && !AdLoadCallback.isLoaded(owner))
        {
            AdLoadCallback.markLoaded(owner);
            AdLoadCallback.notifyError(owner);
            ((Activity)AdLoadCallback.getContext(owner)).runOnUiThread(new StopLoadingTask(this));
        }
    }

    private int waitCount;
    final AdLoadCallback owner;
}
