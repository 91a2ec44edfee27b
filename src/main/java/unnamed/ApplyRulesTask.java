/*
 * Runs FirewallController.applyRules on the owner and reports the result to a ProxyStateListener.
 * owner.busy stays true for the whole run and is cleared in finally, even after an exception.
 */
package unnamed;

/**
 * 获取防火墙规则应用到程序
 */
final class ApplyRulesTask implements Runnable {
	
	final FirewallController owner;
	private final ProxyStateListener callback;

	ApplyRulesTask(FirewallController owner,ProxyStateListener callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
    @Override
    public final void run() {
        try {
            owner.busy = true;
            
            final int exit = FirewallController.applyRules(owner, callback);
            // Integer.MIN_VALUE means unsupported and 0 means success; any other exit code, or a
            // thrown exception, means failure.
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
            e.printStackTrace();
            callback.onFailure();
        }
        finally {
            owner.busy = false;
        }
    }
}
