package unnamed;

/**
 * Told by UserCursorAdapter after its cursor has been requeried.
 */
public interface DataChangeListener {
	void onDataChanged();
}
