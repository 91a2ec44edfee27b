package unnamed;

/**
 * Told about the notification a StatusNotifier posts; StatusNotifier keeps none so far.
 */
public interface NotificationListener {
}
