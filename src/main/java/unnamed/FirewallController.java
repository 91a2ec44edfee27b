package unnamed;

import android.content.Context;

/**
 * Runs the firewall's iptables work through the root shell: applying the rules of RuleStore and
 * AppManager, or flushing them. The work runs on a thread of its own; the listener hears the
 * outcome from that thread.
 */
public final class FirewallController {

	// Set while an apply or flush task runs
	boolean busy;
	final Context context;
	final Shell shell;
	private final RuleStore ruleStore;

	public FirewallController(Context context, Shell shell, RuleStore ruleStore) {
		this.context = context;
		this.shell = shell;
		this.ruleStore = ruleStore;
	}

	/** Applies the saved rules. */
	public void applyRules(ProxyStateListener listener) {
		new Thread(new ApplyRulesTask(this, listener), "firewall").start();
	}

	/** Flushes the firewall's chains, so that every app passes. */
	public void stopFirewall(ProxyStateListener listener) {
		new Thread(new FlushRulesTask(this, listener), "firewall").start();
	}

	/** Saves the rules and applies them while the firewall is on; otherwise reports success. */
	public void commit(ProxyStateListener listener) {
		ruleStore.save();
		if (AppManager.isEnabled(context)) {
			applyRules(listener);
		} else {
			listener.onSuccess();
		}
	}

	/** Re-applies the saved rules, e.g. after the network changed, and reports to listener. */
	public void setListener(ProxyStateListener listener) {
		applyRules(listener);
	}

	/**
	 * Runs the rule script as root and returns its exit code: 0 on success, Integer.MIN_VALUE when
	 * there is no shell or the device gives no root.
	 */
	static int applyRules(FirewallController controller, ProxyStateListener listener) {
		if (controller.shell == null) {
			return Integer.MIN_VALUE;
		}
		StringBuffer output = new StringBuffer();
		int exit = controller.shell.execScript(RuleScriptBuilder.build(controller.context), output, true);
		if (exit != 0 && exit != Integer.MIN_VALUE) {
			DebugLog.log("firewall", output.toString());
		}
		return exit;
	}
}
