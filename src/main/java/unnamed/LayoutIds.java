package unnamed;

/**
 * Layouts of the exchange screens, looked up by name in the app's R; -1 when the app has none.
 */
public final class LayoutIds {
	/** Package of the app's R class. */
	private static final String R_PACKAGE = "com.evteria.NetworkAssistant";

	private LayoutIds() {
	}

	/** The id R.type.name, or -1 when the app has no such resource. */
	static int find(String type, String name) {
		try {
			return Class.forName(R_PACKAGE + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}

	/** The landing page: a WebView, a loading ImageView and a close Button (see ViewIds). */
	public static int landing() {
		return find("layout", "exchange_landing");
	}

	public static int listCurtain() {
		return find("layout", "exchange_list_curtain");
	}

	public static int pearlCurtain() {
		return find("layout", "exchange_pearl_curtain");
	}
}
