package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class ResponseMessage {
	protected Context context;
	private JSONObject body;

	protected String msgType;
	protected int returnCode;
	protected int status;

	/**
	 * 表示一个网络请求响应。<br>
	 * 解析时直接使用构造传入的JSONObject对象，取出并移除MsgType、Return和Status后，
	 * 把剩余的内容交给 {@link ResponseMessage#parseBody(JSONObject)} 处理
	 * @param context 系统的上下文
	 * @param body 响应的JSON对象
	 */
	public ResponseMessage(Context context, JSONObject body) {
		this.context = context;
		this.body = body;
	}

	public final int getReturnCode() {
		return returnCode;
	}

	public final int getStatus() {
		return status;
	}

	/**
	 * Returns null when the key is missing or holds JSON null.
	 */
	public static Object getJsonValue(JSONObject jsonObject, String key) {
		Object result = null;
		try {
			if (!jsonObject.isNull(key)) {
				result = jsonObject.get(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * If Return or Status is missing or not an int, both codes become -1 and parseBody() is
	 * skipped. The three keys are removed only after all are read.
	 */
	final void parse() {
		try {
			msgType = (String) getJsonValue(body, "MsgType");
			returnCode = body.getInt("Return");
			status = body.getInt("Status");
			body.remove("MsgType");
			body.remove("Return");
			body.remove("Status");
		} catch (Exception e) {
			returnCode = -1;
			status = -1;
			return;
		}
		try {
			parseBody(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void parseBody(JSONObject body);

	/** The XML tree of a reply of the older servers (HttpRequest.execute). */
	ApnNode root;

	/** The first node with this name in parent, or in the whole reply when parent is null. */
	public ApnNode findNode(ApnNode parent, String name) {
		ApnNode from = parent != null ? parent : root;
		return from == null ? null : from.find(name);
	}
}
