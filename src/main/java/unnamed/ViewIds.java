package unnamed;

/**
 * View ids in the exchange layouts, looked up by name in the app's R; -1 when the app has none.
 */
public final class ViewIds {
	private ViewIds() {
	}

	public static int loadingImage() {
		return LayoutIds.find("id", "exchange_loading");
	}

	public static int webView() {
		return LayoutIds.find("id", "exchange_webview");
	}

	public static int closeButton() {
		return LayoutIds.find("id", "exchange_close");
	}
}
