package unnamed;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of Baidu PCS's file REST API for the inbox backup: whether a file is stored already, and
 * its upload with progress. The calls block; BackupRunnable makes them on its own thread.
 */
public final class PcsUploader {
	private static final String FILE_URL = "http://pcs.baidu.com/rest/2.0/pcs/file";
	private String accessToken;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public final void setAccessToken(String token) {
		accessToken = token;
	}

	/**
	 * The file's meta data: errorCode 0 when path is stored, 31066 when it is not.
	 */
	public final UploadResult checkQuota(String path) {
		cancelled = false;
		return request("meta", path, null, null);
	}

	/**
	 * Stores the local file at path, replacing what is there.
	 */
	public final UploadResult upload(String localPath, String path, TransferCallback callback) {
		return request("upload", path, new File(localPath), callback);
	}

	/**
	 * Breaks off the call in progress, which then ends with errorCode -1.
	 */
	public final void cancel() {
		cancelled = true;
		HttpURLConnection current = connection;
		if (current != null)
			current.disconnect();
	}

	private UploadResult request(String method, String path, File file, TransferCallback callback) {
		UploadResult result = new UploadResult();
		try {
			URL url = new URL(FILE_URL + "?method=" + method + "&access_token="
					+ URLEncoder.encode(accessToken, "UTF-8") + "&path=" + URLEncoder.encode(path, "UTF-8"));
			connection = (HttpURLConnection) url.openConnection();
			if (file != null) {
				long total = file.length();
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setFixedLengthStreamingMode(total);
				OutputStream out = connection.getOutputStream();
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[32768];
				long sent = 0;
				int n;
				try {
					while (!cancelled && (n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						sent += n;
						callback.onProgress(sent, total);
					}
				} finally {
					in.close();
				}
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = body.read(buf)) > 0;)
				text.write(buf, 0, n);
			body.close();
			JSONObject json = new JSONObject(text.toString("UTF-8"));
			result.errorCode = json.optInt("error_code", 0);
			result.message = json.optString("error_msg", "");
		} catch (Exception e) {
			result.errorCode = -1;
			result.message = String.valueOf(e.getMessage());
		} finally {
			if (connection != null)
				connection.disconnect();
			connection = null;
		}
		return result;
	}
}
