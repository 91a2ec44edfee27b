/*
 * Fills a RequestMessage with the log service's message type, ids, platform and client version,
 * plus the caller's two payloads, all at construction; populate adds nothing later.
 */
package unnamed;

import android.content.Context;

/**
 * Uploads the compressed crash summary and the Base64 change records.
 */
public final class LogUploadRequest extends RequestMessage {

	public LogUploadRequest(Context ctx, RequestConfig config, String crashLog, String usmData) {
		super(ctx, config);
		setMsgType("logUploadService");
		setCid("1001004");
		put("Platform", "android");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
		put("CrashLog", crashLog);
		put("UsmData", usmData);
	}

	@Override
	protected void populate() {

	}

}
