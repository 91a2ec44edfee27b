package cn.obtevel.android.ad;

/**
 * Where the target of a URL action opens; the ordinals are the cases of AdActionHandler's switch
 * (3 download, 4 browser, 5 any handler).
 */
public enum ActionKind {
	INAPP("inapp"),
	INAPP_UDB("inapp_udb"),
	OUTAPP_CONFIRM("outapp_confirm"),
	DOWNLOAD("download"),
	OUTAPP_UDB("outapp_udb"),
	OUTAPP("outapp");

	private final String value;

	private ActionKind(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	/** The kind with the given value, or null. */
	public static ActionKind fromValue(String value) {
		for (ActionKind kind : values()) {
			if (kind.value.equals(value)) {
				return kind;
			}
		}
		return null;
	}
}
