/*
 * Shows the result of a proxy restart posted by ProxyRestartCallback: 100002 for success, 100003
 * for failure and 100004 for unsupported. Each of these shows a short toast and then finishes
 * ActReatartProxyService. Any other code reaches only the base Handler and leaves the activity
 * open.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ProxyServiceHandler extends Handler
{
    final ActReatartProxyService service;

    ProxyServiceHandler(ActReatartProxyService service)
    {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if(msg.what == 100002)
        {
            Toast.makeText(this.service, "\u606D\u559C\u60A8\uFF0C\u538B\u7F29\u670D\u52A1\u5DF2\u914D\u7F6E\u6210\u529F", 0).show();
            this.service.finish();
        } else
        if(msg.what == 100003)
        {
            Toast.makeText(this.service, "\u670D\u52A1\u542F\u52A8\u5931\u8D25", 0).show();
            this.service.finish();
        } else
        if(msg.what == 100004)
        {
            Toast.makeText(this.service, "\u6CA1\u6709\u6743\u9650", 0).show();
            this.service.finish();
        }
    }
}
