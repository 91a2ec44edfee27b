package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

/**
 * Plain stand-in for the Baidu OAuth sign-in (the SDK's login page and Baidu's account server):
 * it signs in at once, with no page and no network, and hands out a token of its own that the
 * cloud-store stand-in (com.evteria.stubs.PcsStore) accepts, for one account named USER_NAME.
 */
public class BaiduAuthHelper {
	/**
	 * Baidu's tokens are valid for 30 days.
	 */
	private static final long EXPIRES_IN = 30L * 24 * 3600;
	private static final String USER_NAME = "百度用户";
	private final String apiKey;
	private String accessToken;

	public BaiduAuthHelper(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * Calls the listener's onComplete before it returns.
	 */
	public void startAuth(Activity activity, String[] scopes, AuthListener listener) {
		accessToken = apiKey + "." + UUID.randomUUID();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		listener.onComplete(values);
	}

	/**
	 * Null until signed in.
	 */
	public UserInfo getUserInfo() {
		return accessToken == null ? null : new UserInfo(USER_NAME);
	}

	public long getExpiresIn() {
		return EXPIRES_IN;
	}
}
