/*
 * Mutable holder for three long values, each 0 until set; the class sets no relation or limit
 * between them.
 */
package unnamed;

public final class ThreeValueCounter
{
  private long firstValue;
  private long secondValue;
  private long thirdValue;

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

  public final long getThirdValue()
  {
    return this.thirdValue;
  }

  public final void setThirdValue(long paramLong)
  {
    this.thirdValue = paramLong;
  }
}
