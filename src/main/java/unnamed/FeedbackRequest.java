package unnamed;

import android.content.Context;

/**
 * The user's feedback text and contact; the reply is a ResultResponse.
 */
public final class FeedbackRequest extends RequestMessage {

	public FeedbackRequest(Context ctx, RequestConfig config, CardKind kind, String content, String contact) {
		super(ctx, config);
		setMsgType("feedbackService");
		setCid("1001004");
		put("Platform", "android");
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
		put("CardType", kind.name());
		put("Content", content);
		put("Contact", contact);
	}

	@Override
	protected void populate() {

	}

}
