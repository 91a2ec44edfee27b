package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The values of a request to the older XML servers, sent as the elements of a &lt;Request&gt;
 * document: RequestType when set, then each parameter in the order added.
 */
public class RequestParams {
	private int requestType = -1;
	private int timeout = 30;
	private final ArrayList<Pair> params = new ArrayList<Pair>();

	public RequestParams(Context context) {
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/** Connect and read timeout in seconds. */
	public void setTimeout(int seconds) {
		this.timeout = seconds;
	}

	int getTimeout() {
		return timeout;
	}

	public void addParam(String name, String value) {
		params.add(new Pair(name, value));
	}

	ApnNode toNode() {
		ApnNode request = new ApnNode("Request");
		if (requestType >= 0) {
			request.addChild(new ApnNode("RequestType", String.valueOf(requestType)));
		}
		for (Pair param : params) {
			request.addChild(new ApnNode((String) param.first, (String) param.second));
		}
		return request;
	}
}
