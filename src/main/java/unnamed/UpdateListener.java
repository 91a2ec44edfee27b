package unnamed;

/**
 * Told when the server hands the app a newer version to offer.
 */
public interface UpdateListener {
	void onUpdate(TaskInfo info);
}
