package cn.obtevel.android.ad;

/**
 * What a click on an ad does; the ordinals are the cases of AdClickAction's intent switch.
 */
public enum ActionType {
	ACTION_URL("url"),
	ACTION_NONE("none"),
	ACTION_MAP("map"),
	ACTION_SMS("sms"),
	ACTION_MAIL("mail"),
	ACTION_WEB("web"),
	ACTION_CALL("call"),
	ACTION_VIDEO("video"),
	ACTION_AUDIO("audio"),
	ACTION_LAUNCH_APP("launchapp");

	private final String value;

	private ActionType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	/** The type with the given value, or null. */
	public static ActionType fromValue(String value) {
		for (ActionType type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		return null;
	}
}
