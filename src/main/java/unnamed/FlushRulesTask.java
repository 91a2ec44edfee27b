/*
 * Regenerates the firewall script with RuleScriptBuilder and runs it in one shell call, followed
 * by flush commands for the four droidwall chains. The exit code goes to a ProxyStateListener, and
 * owner.busy stays true while the task runs.
 */
package unnamed;

/**
 * 执行防火墙脚本并清空droidwall各条规则链
 */
final class FlushRulesTask implements Runnable {
	
	final FirewallController owner;
	private final ProxyStateListener callback;

	FlushRulesTask(FirewallController owner,ProxyStateListener callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
    @Override
    public final void run() {
        try {
            owner.busy = true;
            
            //取得防火墙规则
            final String script = RuleScriptBuilder.build(owner.context);
            
            final StringBuffer buffer = new StringBuffer();
            //先执行生成的脚本，随后清空droidwall各条规则链
            final int exit = owner.shell.execScript(script + "$IPTABLES -F droidwall\n$IPTABLES -F droidwall-reject\n$IPTABLES -F droidwall-3g\n$IPTABLES -F droidwall-wifi\n", buffer, true);
            
            // As in ApplyRulesTask, Integer.MIN_VALUE means unsupported, 0 means success and
            // anything else means failure.
            if (exit == Integer.MIN_VALUE) {
                callback.onUnsupported();
            }
            else if (exit == 0) {
                callback.onSuccess();
            }
            else {
                callback.onFailure();
            }
        }
        catch (Exception e) {
        	DebugLog.log("", "", e);
            callback.onFailure();
        }
        finally {
            owner.busy = false;
        }
    }
}
