package unnamed;

/**
 * Brackets a batch of APN writes under a name: begin notes when it started and commit logs how
 * long the batch took.
 */
public final class ApnTransaction {

	private String name;
	private long started;

	public void begin(String name) {
		this.name = name;
		this.started = System.currentTimeMillis();
	}

	public void commit() {
		DebugLog.log("ApnTransaction", name + " done in " + (System.currentTimeMillis() - started) + " ms");
	}
}
