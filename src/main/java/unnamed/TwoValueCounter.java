/*
 * Mutable holder for two long values, both 0 until their setters run, with no checks on either.
 */
package unnamed;

public final class TwoValueCounter
{
  private long firstValue;
  private long secondValue;

  public final long getFirstValue()
  {
    return this.firstValue;
  }

  public final void setFirstValue(long paramLong)
  {
    this.firstValue = paramLong;
  }

  public final long getSecondValue()
  {
    return this.secondValue;
  }

  public final void setSecondValue(long paramLong)
  {
    this.secondValue = paramLong;
  }
}
