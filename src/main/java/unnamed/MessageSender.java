/*
 * Sends a request as encrypted bytes by HTTP POST and turns the decrypted JSON reply into an
 * instance of a response class chosen by the caller. send checks the class and the request, then
 * stores the class in responseClass. postRequest turns the request into UTF-8 JSON, encrypts it
 * and posts it to the encipher's URL. The reply body is decrypted, read by parseJson, and
 * parseResponse builds the response object through reflection. responseClass is instance state:
 * send writes it and parseResponse reads it, so it always holds the class of the most recent send.
 * Every failure on this path gives null instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public final class MessageSender {
	private Context context;
	private Class responseClass;
	private String url;
	private MessageEncipher encipher;

	// 发送数据时添加到字节末尾的数据
	private byte[] extraBytes;

	/**
	 * Rejects a null encipher, or one whose getUrl is null, with IllegalArgumentException. The URL
	 * is read once here and reused for every post.
	 */
	public MessageSender(Context context, byte[] data, MessageEncipher encipher) {
		this.context = context;
		if (encipher != null && encipher.getUrl() != null) {
			this.encipher = encipher;
			this.url = encipher.getUrl();
		} else {
			throw new IllegalArgumentException("MessageEncipher is null");
		}
		extraBytes = null;
	}

	/**
	 * Returns null for text that is not valid JSON, and send reports that as a parse error.
	 */
	private static JSONObject parseJson(String jsonData) {
		JSONObject result = null;
		try {
			result = new JSONObject(jsonData);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 解析Json响应，并构造对应的响应对象。
	 *
	 * @param jsonObject JSON对象
	 */
	private ResponseMessage parseResponse(JSONObject jsonObject) {
		ResponseMessage mResponse = null;

		String mgsType = null;
		try {
			// getString throws when MsgType is missing, which leaves mgsType null, so the check
			// below logs and no response object is built.
			mgsType = jsonObject.getString("MsgType");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(mgsType)) {
			DebugLog.debug("MsgType is NULL");
		} else {
			if (responseClass == null) {
				DebugLog.debug("MessageResponse\u5b50\u7c7b\u4e3anull");
			} else {
				// 获取构造器
				Constructor<?> constructor = null;
				try {
					// getConstructor finds only public constructors, so the response class must
					// declare a public one taking exactly (Context, JSONObject).
					constructor = responseClass.getConstructor(Context.class, JSONObject.class);
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.debug(responseClass.getName() + "\u6784\u9020\u5668\u83b7\u53d6\u5931\u8d25");
				}
				// 构造子类实例
				if (constructor != null) {
					try {
						// parse runs right after construction, so the returned object already has
						// its return code, status and body fields filled. If construction throws,
						// mResponse stays null.
						mResponse = (ResponseMessage) constructor.newInstance(context, jsonObject);
						mResponse.parse();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return mResponse;
	}

	/**
	 * Gives the raw reply body, or null when encoding or encryption fails, the status is not 200,
	 * or the body is empty.
	 */
	private byte[] postRequest(RequestMessage request) {
		String jsonData = request.toString();
		DebugLog.debug(jsonData);

		byte[] bytes = null;

		try {
			bytes = jsonData.getBytes("UTF-8");
			bytes = encipher.encrypt(bytes);

			// Extra bytes go after the encrypted payload, so 32 encrypted bytes plus 4 extra bytes
			// post a 36-byte body.
			if (extraBytes != null) {
				byte[] tarBytes = extraBytes;
				if (tarBytes != null) {
					byte[] combined = new byte[bytes.length + tarBytes.length];
					System.arraycopy(bytes, 0, combined, 0, bytes.length);
					System.arraycopy(tarBytes, 0, combined, bytes.length, tarBytes.length);
					bytes = combined;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		HttpRequest httpRequest = HttpRequest.create(url, HttpMethod.POST , bytes, null);
		HttpReply reply = HttpHelper.sendRequest(context, httpRequest);
		if (reply != null && reply.getStatusCode() == HttpURLConnection.HTTP_OK && reply.getBody().length > 0) {
			return reply.getBody();
		} else {
			return null;
		}
	}

	/**
	 * 把信息加密并且向服务器发送，然后解密并解析收到的数据
	 *
	 * @param request 请求报文对象
	 * @param clazz 待解析的响应报文类型
	 * @return 响应报文对象
	 */
	public final <T extends ResponseMessage> T send(RequestMessage request, Class<T> clazz) {
		// Walks up the superclass chain. A class whose direct superclass is ResponseMessage
		// matches on the second step, and a null clazz skips the loop and gives null.
		boolean validClass = false;
		if (ResponseMessage.class != null) {
			Class<?> superClass = clazz;
			while (superClass != null) {
				if (superClass == ResponseMessage.class) {
					validClass = true;
					break;
				}
				superClass = superClass.getSuperclass();
			}
		}
		if (!validClass || request.getCid() == null || request.getMsgType() == null) {
			return null;
		}
		// Stored before posting because parseResponse reads this field rather than taking a
		// parameter.
		responseClass = clazz;
		byte[] response = postRequest(request);
		ResponseMessage mResponse = null;
		if (response != null) {
			String jsonData;
			try {
				byte[] bytes = encipher.decrypt(response);
				jsonData = new String(bytes, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
				// Returns null when decryption or UTF-8 decoding fails.
				return (T) mResponse;
			}

			DebugLog.debug(jsonData);
			JSONObject jsonObject = parseJson(jsonData);
			if (jsonObject == null) {
				DebugLog.debug("JSON Parser Error");
			} else {
				// Json解析返回信息
				mResponse = parseResponse(jsonObject);
			}
		}
		// The cast is unchecked. A non-null result was built from clazz, so it is a T.
		return (T) mResponse;
	}
}
