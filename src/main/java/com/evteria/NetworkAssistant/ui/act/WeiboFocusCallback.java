/*
 * Reports the follow request started by WeiboShareHandler back to ActSinaWeiboShare's handler:
 * 2005 on success and 2006 on error.
 */
package com.evteria.NetworkAssistant.ui.act;

import unnamed.ShareError;
import unnamed.UploadCallback;

final class WeiboFocusCallback implements UploadCallback
{
    final WeiboShareHandler handler;

    WeiboFocusCallback(WeiboShareHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onError(ShareError shareError)
    {
        // Removing pending copies first leaves at most one queued result of each kind.
        handler.share.handler.removeMessages(2006);
        handler.share.handler.sendEmptyMessage(2006);
    }

    @Override
    public final void onSuccess()
    {
        handler.share.handler.removeMessages(2005);
        handler.share.handler.sendEmptyMessage(2005);
    }
}
