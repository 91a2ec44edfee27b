package unnamed;

import android.os.Bundle;

/**
 * Stand-in for the result callback of the Baidu OAuth sign-in (see BaiduAuthHelper).
 */
public interface AuthListener {
	/**
	 * values holds "access_token" and "expires_in".
	 */
	void onComplete(Bundle values);

	void onCancel();

	void onError(String message);
}
