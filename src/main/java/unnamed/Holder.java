package unnamed;

/**
 * A mutable box, used to hand a second result (an error code or exception) back to the caller.
 */
public final class Holder {

	private Object value;

	public Holder(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
