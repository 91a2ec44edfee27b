package unnamed;

import java.util.ArrayList;

/**
 * A newer client version the server offers: its message, download URL and markets. The markets of
 * the last version found are kept for the update dialog (getTaskList).
 */
public final class TaskInfo {
	private static ArrayList taskList;

	String message;
	String messagePage;
	String updateUrl;
	String updateMode;
	ArrayList marketList;

	/** The markets (MarketInfo) of the last version found, or null. */
	public static ArrayList getTaskList() {
		return taskList;
	}

	static void setTaskList(ArrayList list) {
		taskList = list;
	}

	public final String getMessage() {
		return this.message;
	}

	public final String getMessagePage() {
		return this.messagePage;
	}

	public final String getUpdateUrl() {
		return this.updateUrl;
	}

	/** "2": install from a market; anything else: open the download URL. */
	public final String getUpdateMode() {
		return this.updateMode;
	}

	public final ArrayList getMarketList() {
		return this.marketList;
	}
}
