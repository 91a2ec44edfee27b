package unnamed;

/**
 * Outcome of a firewall or proxy operation that needs root.
 */
public interface ProxyStateListener {
	/** No root shell, so the operation could not run. */
	void onUnsupported();

	void onSuccess();

	void onFailure();
}
