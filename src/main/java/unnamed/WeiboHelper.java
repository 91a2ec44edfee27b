package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The Weibo calls of the app's screens: sign in (the service hands the app's key a token, which is
 * kept for WeiboSession), post a status with or without a picture, and follow the
 * product's account. Requests run on their own thread; the UploadCallback hears the outcome on
 * that thread, the AuthListener on the main thread.
 */
public final class WeiboHelper {
	static final String API = "http://api.microblog.example";
	/** The product's own account, which the settings and the share screen offer to follow. */
	static final String SCREEN_NAME = "示例账号";

	private WeiboHelper() {
	}

	/**
	 * Signs in and hands listener the "access_token", "expires_in" (seconds) and "uid" the service
	 * gave; interactive is the callers' wish to be asked, and the service asks nothing more of the
	 * user.
	 */
	public static void authorizeWeibo(final Activity activity, boolean interactive, final AuthListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Bundle values = new Bundle();
				String failure = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(API + "/oauth2/access_token").openConnection();
					connection.setConnectTimeout(20000);
					connection.setReadTimeout(20000);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					String form = "client_id=" + URLEncoder.encode(WeiboSession.getKey(), "UTF-8")
							+ "&client_secret=" + URLEncoder.encode(WeiboSession.getSecret(), "UTF-8")
							+ "&grant_type=authorization_code";
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						failure = "HTTP " + connection.getResponseCode();
					} else {
						JSONObject json = new JSONObject(new String(WeiboSession.readAll(connection.getInputStream()), "UTF-8"));
						values.putString("access_token", json.getString("access_token"));
						values.putString("expires_in", json.getString("expires_in"));
						values.putString("uid", json.optString("uid"));
						PreferenceStore store = PreferenceStore.getInstance();
						store.putString(WeiboSession.TOKEN_KEY, json.getString("access_token"));
						store.commit();
					}
				} catch (Exception e) {
					failure = String.valueOf(e.getMessage());
				}
				final String error = failure;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (error == null) {
							listener.onComplete(values);
						} else {
							listener.onError(error);
						}
					}
				});
			}
		}.start();
	}

	public static void publishStatus(Activity activity, String key, String secret, String text, String lat, String lon,
			UploadCallback callback) throws IOException, ShareError {
		RequestParams params = statusParams(activity, key, text, lat, lon);
		send(activity, WeiboSession.getInstance(), API + "/2/statuses/update.json", params, null, callback);
	}

	public static void publishWithPicture(Activity activity, String key, String secret, String picPath, String text,
			String lat, String lon, UploadCallback callback) throws ShareError {
		RequestParams params = statusParams(activity, key, text, lat, lon);
		send(activity, WeiboSession.getInstance(), API + "/2/statuses/upload.json", params, picPath, callback);
	}

	public static void followScreenName(Activity activity, WeiboSession session, UploadCallback callback)
			throws ShareError {
		RequestParams params = new RequestParams(activity);
		params.addParam("source", WeiboSession.getKey());
		params.addParam("screen_name", SCREEN_NAME);
		send(activity, session, API + "/2/friendships/create.json", params, null, callback);
	}

	private static RequestParams statusParams(Activity activity, String key, String text, String lat, String lon) {
		RequestParams params = new RequestParams(activity);
		params.addParam("source", key);
		params.addParam("status", text);
		if (lat != null && lon != null) {
			params.addParam("lat", lat);
			params.addParam("long", lon);
		}
		return params;
	}

	// Refuses at once when nobody is signed in; otherwise the request runs on its own thread.
	private static void send(final Activity activity, final WeiboSession session, final String url,
			final RequestParams params, final String picPath, final UploadCallback callback) throws ShareError {
		session.prepare();
		new Thread() {
			@Override
			public void run() {
				new UploadStarter(session).startUpload(activity, url, params, picPath, callback);
			}
		}.start();
	}
}
