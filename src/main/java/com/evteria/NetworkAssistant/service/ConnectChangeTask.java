/*
 * Runs after a connectivity change or boot. It tells widgets that the connection changed. When
 * AppManager reports the feature enabled, it builds a FirewallController over a Shell and a
 * RuleStore, reloads and re-saves the rules, and attaches a RulesReapplyListener.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;

import com.evteria.NetworkAssistant.ui.Wiget.BroadcastSender;

import unnamed.AppManager;
import unnamed.FirewallController;
import unnamed.RuleStore;
import unnamed.Shell;

public final class ConnectChangeTask extends BaseTask
{
  public ConnectChangeTask(Intent paramIntent, Context paramContext)
  {
    super(paramIntent, paramContext);
  }

  public final void run()
  {
    BroadcastSender.sendAction(this.context, "com.evteria.NetworkAssistant.widget.connectchange");
    if (AppManager.isEnabled(this.context))
    {
      Shell localShell = new Shell(this.context);
      RuleStore localRuleStore = new RuleStore(this.context);
      FirewallController localFirewallController = new FirewallController(this.context, localShell, localRuleStore);
      // Loading comes before saving, so save writes the rules that were just loaded.
      localRuleStore.load();
      localRuleStore.save();
      RulesReapplyListener rulesListener = new RulesReapplyListener(this);
      localFirewallController.setListener(rulesListener);
    }
  }
}
