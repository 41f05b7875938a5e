/*
 * Immutable pair of a source number and a tag that compares by value; EMPTY (-1, -1) stands for no
 * source.
 */
package app.marketdata;

public class SourceTag
{
  public static final SourceTag EMPTY = new SourceTag(-1, -1);
  private final int source;
  private final int tag;

  public int getSource()
  {
    return source;
  }

  public int getTag()
  {
    return tag;
  }

  public boolean isValid()
  {
    // Only the tag is checked, so EMPTY is invalid.
    if(tag<0)
    {
      return false;
    }
    return true;
  }

  public SourceTag(int source, int tag)
  {
    this.source = source;
    this.tag = tag;
  }

  @Override
  public String toString()
  {
    return "S:" + source + " Tag:" + tag;
  }

  @Override
  public int hashCode()
  {
    // For example, (2, 5) hashes to 2 * 31 + 5 = 67.
    return source * 31 + tag;
  }

  @Override
  public boolean equals(Object any)
  {
    if (any == this)
    {
      return true;
    }
    if (!(any instanceof SourceTag))
    {
      return false;
    }
    SourceTag obj2 = (SourceTag) any;
    return source == obj2.source && tag == obj2.tag;
  }
}
