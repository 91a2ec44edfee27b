/*
 * Base for intent-driven tasks: subclasses read the intent and context saved here when their run
 * method executes.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;

public abstract class BaseTask implements Runnable {

    protected Intent intent;
    protected Context context;

    public BaseTask(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

}
