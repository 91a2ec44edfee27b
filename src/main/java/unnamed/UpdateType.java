package unnamed;

/**
 * Who asked for an update check: the app on its own (AutoType) or the user from the menu
 * (ManualType, which also says when the installed version is the latest).
 */
public enum UpdateType {
	AutoType,
	ManualType
}
