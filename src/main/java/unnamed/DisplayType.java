package unnamed;

/**
 * Where the update message is displayed
 * */
public enum DisplayType {
	popup,
	notifaction,
	custom,
	url
}
