package unnamed;

/**
 * Settings of the exchange screens (com.solsalio.View).
 */
public final class ExchangeConfig {
	/** Log tag of the exchange screens. */
	public static String logTag = "Exchange";
	/** Whether the curtain screens hide the status bar. */
	public static boolean fullScreen = false;

	private ExchangeConfig() {
	}
}
