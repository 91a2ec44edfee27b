/*
 * A plain holder for proxy settings, filled by ProxyConfigResponse; every field is a string.
 */
package unnamed;

public final class ProxyConfig2 {
	public String proxyPort;
	public String icountAdd;
	public String username;
	public String password;
	public String proxy;
}
