/*
 * Holds the total saving as an Integer and the total speed-up as a Double; both may be null.
 */
package unnamed;

public final class TotalSaving {

	public Integer totalSave;
	public Double totalSpeedUp;
}
