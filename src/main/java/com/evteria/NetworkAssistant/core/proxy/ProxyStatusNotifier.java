/*
 * Turns listener events into handler messages. onUnsupported sends what 10001 with no payload,
 * while onSuccess and onFailure send what 10002 with a fixed String that ProxyMessageHandler shows
 * as a toast.
 */
package com.evteria.NetworkAssistant.core.proxy;

import android.os.Handler;

import unnamed.ProxyStateListener;

final class ProxyStatusNotifier
    implements ProxyStateListener
{

    private final Handler handler;

    ProxyStatusNotifier(Handler handler1)
    {
        handler = handler1;
    }

    @Override
    public final void onUnsupported()
    {
        handler.sendEmptyMessage(10001);
    }

    @Override
    public final void onSuccess()
    {
        handler.sendMessage(handler.obtainMessage(10002, "Acme\u538B\u7F29\u670D\u52A1\u5DF2\u542F\u52A8"));
    }

    @Override
    public final void onFailure()
    {
        handler.sendMessage(handler.obtainMessage(10002, "Acme\u538B\u7F29\u670D\u52A1\u542F\u52A8\u5931\u8D25"));
    }
}
