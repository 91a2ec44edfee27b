package unnamed;

/**
 * Two values; unlike android.util.Pair the fields can be reassigned.
 */
final class Pair {

	public Object first;
	public Object second;

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}
}
