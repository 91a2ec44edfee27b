package unnamed;

/**
 * One market the client update can be installed from, as the version server lists it;
 * ordered by priority, lowest number first.
 */
public final class MarketInfo implements Comparable {
	public String market;
	public String activePath;
	public String params;
	public String priority;

	@Override
	public int compareTo(Object another) {
		return Integer.valueOf(rank()).compareTo(Integer.valueOf(((MarketInfo) another).rank()));
	}

	// An entry without a numeric priority goes last.
	private int rank() {
		try {
			return Integer.parseInt(priority);
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}
}
