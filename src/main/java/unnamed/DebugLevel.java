package unnamed;

/**
 * How much DebugLog writes: NONE writes nothing, each later level also writes what the earlier
 * ones write.
 */
public enum DebugLevel {
	NONE, ERROR, WARN, DEBUG
}
