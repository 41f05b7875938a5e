package belvalio;

import pelbetec.selection.Context;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** Which orders a complex order view covers. */
public enum ComplexFlavor
{
  /** Both sides of the complex order. */
  BOTH(Tags.COMPLEX, Context.UNKNOWN);

  private final Tag m_tag;
  private final Context m_context;

  ComplexFlavor(Tag tag, Context context)
  {
    m_tag = tag;
    m_context = context;
  }

  /** The name the view and its action are shown with. */
  public Tag tag()
  {
    return m_tag;
  }

  /**
   * The link context of the view itself; selections made there are not taken as the view's
   * input.
   */
  public Context context()
  {
    return m_context;
  }
}
