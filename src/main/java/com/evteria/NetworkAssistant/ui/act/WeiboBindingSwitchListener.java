/*
 * Copies the binding switch state into ActSinaWeiboShare.needFocusGuide, which WeiboShareHandler
 * reads after a successful share to decide whether to follow an account.
 */
package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.control.item.SwitchStateListener;

final class WeiboBindingSwitchListener implements SwitchStateListener
{
    final ActSinaWeiboShare share;

    WeiboBindingSwitchListener(ActSinaWeiboShare share)
    {
        this.share = share;
    }

    @Override
    public final void onStateChanged(boolean flag)
    {
        if(flag)
            share.needFocusGuide = true;
        else
            share.needFocusGuide = false;
    }
}
