/*
 * Copies the Username, Password, Proxy, ProxyPort and ICountAdd strings from a response body into
 * the ProxyConfig2 that getProxyConfig returns. An absent key leaves its field unchanged, and a
 * null body changes nothing.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class ProxyConfigResponse extends ResponseMessage {

	ProxyConfig2 proxyConfig;

	public ProxyConfigResponse(Context ctx, JSONObject result) {
		super(ctx, result);
		proxyConfig = new ProxyConfig2();
	}

	@Override
	protected void parseBody(JSONObject body) {
		if (body != null) {
			if (body.has("Username")) {
				proxyConfig.username = (String) getJsonValue(body, "Username");
			}
			if (body.has("Password")) {
				proxyConfig.password = (String) getJsonValue(body, "Password");
			}
			if (body.has("Proxy")) {
				proxyConfig.proxy = (String) getJsonValue(body, "Proxy");
			}
			if (body.has("ProxyPort")) {
				proxyConfig.proxyPort = (String) getJsonValue(body, "ProxyPort");
			}
			if (body.has("ICountAdd")) {
				proxyConfig.icountAdd = (String) getJsonValue(body, "ICountAdd");
			}
		}
	}

	public ProxyConfig2 getProxyConfig() {
		return proxyConfig;
	}

}
