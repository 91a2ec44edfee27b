package cn.obtevel.android.ad;

/**
 * Kind of an ad item's material; the ordinals are the cases of AdItem's switch.
 */
public enum ResourceType {
	IMAGE("image"),
	TEXTICON("texticon"),
	TEXT("text"),
	WEB("$");

	private final String value;

	private ResourceType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	/** The type with the given value, or null. */
	public static ResourceType fromValue(String value) {
		for (ResourceType type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		return null;
	}
}
