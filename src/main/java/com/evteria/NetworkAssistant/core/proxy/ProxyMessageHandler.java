package com.evteria.NetworkAssistant.core.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.NetworkAssistant.ui.act.ActReatartProxyService;

final class ProxyMessageHandler extends Handler
{

    private final Context context;

    ProxyMessageHandler(Context context1)
    {
        context = context1;
    }

    @Override
    public final void dispatchMessage(Message message)
    {
        // 10001 comes from ProxyStatusNotifier.onUnsupported. Any other what is treated as a toast,
        // so obj must be a String, as 10002 carries.
        if(10001 == message.what)
            ActReatartProxyService.showStoppedNotification(context);
        else
            Toast.makeText(context, (String)message.obj, Toast.LENGTH_SHORT).show();
    }
}
