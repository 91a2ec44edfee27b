/*
 * Lets the back key, keyCode 4 or KEYCODE_BACK, close the proxy dialog and finish
 * ActReatartProxyService.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProxyServiceKeyListener implements android.content.DialogInterface.OnKeyListener
{
    final ActReatartProxyService service;

    ProxyServiceKeyListener(ActReatartProxyService service)
    {
        this.service = service;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if(keyCode == 4)
        {
            dialog.dismiss();
            this.service.finish();
        }
        // Returning false leaves every key, back included, unconsumed for the dialog's own
        // handling.
        return false;
    }
}
