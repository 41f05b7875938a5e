package belvalio;

import java.util.ArrayList;
import java.util.List;

/** The news links the user set up, in display order. */
public class ArLinkPattern extends ArrayList<LinkPattern>
{
  private static final long serialVersionUID = 1L;

  public LinkPattern getPattern(int index)
  {
    return get(index);
  }

  public void addPattern(LinkPattern pattern)
  {
    add(pattern);
  }

  /** All patterns, for checks that a new name or link is not taken. */
  public LinkPattern[] getExistingNames()
  {
    return toArray(new LinkPattern[0]);
  }

  /** All patterns but the one being edited. */
  public LinkPattern[] getNamesExcept(LinkPattern except)
  {
    List<LinkPattern> others = new ArrayList<>(this);
    others.remove(except);
    return others.toArray(new LinkPattern[0]);
  }

  /** A copy holding copies of the patterns. */
  @Override
  public Object clone()
  {
    ArLinkPattern copy = new ArLinkPattern();
    for (LinkPattern p : this)
    {
      copy.add(p.copy());
    }
    return copy;
  }
}
