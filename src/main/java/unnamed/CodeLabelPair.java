/*
 * Mutable pair of a long code and a String label, 0 and null until their setters run.
 */
package unnamed;

public final class CodeLabelPair
{
  private long code;
  private String label;

  public final long getCode()
  {
    return this.code;
  }

  public final void setCode(long paramLong)
  {
    this.code = paramLong;
  }

  public final void setLabel(String paramString)
  {
    this.label = paramString;
  }

  public final String getLabel()
  {
    return this.label;
  }
}
