/*
 * A watchlist pairs an Integer id with a QuoteMatrixContent, and reads its name and content id
 * from that content. setName writes through to the content, so the content must be set first. The
 * static reversed switch, set to true when the class loads, picks between null-guarded paths and
 * direct dereferences here and across the watchlist package.
 */
package feature.watchlist;

import mivalia.DontObfuscate;

import trader.qx.ArMetaColumnContent;
import trader.qx.QuoteMatrixContent;

public class Watchlist
  implements
    WatchlistItem,
    DontObfuscate
{

  public Integer getId()
  {
    return m_id;
  }

  /**
   * With the switch set, a watchlist without content yields a null content id instead of throwing.
   */
  public Long getContentId()
  {
    boolean notReversed = isNotReversed();
    QuoteMatrixContent quoteMatrix = getContent();
    if (!notReversed)
    {
      if (quoteMatrix == null)
      {
        return null;
      }
      quoteMatrix = getContent();
    }
    return quoteMatrix.getId();
  }

  @Override
  public String getName()
  {
    boolean reversed = isReversed();
    QuoteMatrixContent quoteMatrix = getContent();
    if (reversed)
    {
      if (quoteMatrix == null)
      {
        return null;
      }
      quoteMatrix = getContent();
    }
    return quoteMatrix.getName();
  }

  @Override
  public String getDescription()
  {
    return null;
  }

  public QuoteMatrixContent getContent()
  {
    return m_quoteMatrixContent;
  }

  public void setId(Integer id)
  {
    m_id = id;
  }

  /**
   * Needs non-null content, because the name lives only on the QuoteMatrixContent.
   */
  @Override
  public void setName(String name)
  {
    getContent().setName(name);
  }

  public void setContent(QuoteMatrixContent quoteMatrixContent)
  {
    m_quoteMatrixContent = quoteMatrixContent;
  }

  public Watchlist()
  {

  }

  public Watchlist(QuoteMatrixContent quoteMatrixContent)
  {
    m_quoteMatrixContent = quoteMatrixContent;
  }

  /**
   * The copy keeps the same id and gets the result of the content's copy(), so the copy's content
   * is not the original's content object.
   */
  public Watchlist copy()
  {
    Watchlist copy = new Watchlist();
    copy.setId(getId());
    copy.setContent(getContent().copy());
    return copy;
  }

  /**
   * With the switch set, null gives null and anything else gives copy(); with it clear, the
   * original instance itself is returned.
   */
  public static Watchlist copyOf(Watchlist original)
  {
    boolean notReversed = isNotReversed();
    Watchlist result = original;
    if (!notReversed)
    {
      result = result != null ? original.copy() : null;
    }
    return result;
  }

  /**
   * With the switch set, a watchlist with no content or no meta-column content counts as active
   * (true); otherwise the answer is the meta column state's isActive, e.g. an inactive state gives
   * false.
   */
  public boolean isActive()
  {
    boolean reversed = isReversed();
    QuoteMatrixContent arContent = m_quoteMatrixContent;
    if (reversed)
    {
      if (arContent == null)
      {
        return true;
      }
      arContent = m_quoteMatrixContent;
    }
    ArMetaColumnContent metaContent = arContent.getMetaColumnContent();
    if (reversed)
    {
      if (metaContent == null)
      {
        return true;
      }
      metaContent = m_quoteMatrixContent.getMetaColumnContent();
    }
    boolean eventDropdownColumn = metaContent.getState().isActive();
    if (!reversed)
    {
      return eventDropdownColumn;
    }
    if (!eventDropdownColumn)
    {
      return false;
    }
    return true;
  }

  @Override
  public String toString()
  {
    // getName may return null here, which prints as "null".
    return "Watchlist [id=" + m_id + ", name=" + getName() + "]";
  }

  private Integer m_id;
  private QuoteMatrixContent m_quoteMatrixContent;

  @Override
  public Object getKey()
  {
    return getId();
  }

  public static int defaultId = -1;

  // Global switch consulted throughout the watchlist code; enabled on class load.
  private static boolean reversed;

  public static void setReversed(boolean newreversed)
  {
    reversed = newreversed;
  }

  public static boolean isReversed()
  {
    return reversed;
  }

  public static boolean isNotReversed()
  {
    return !isReversed();
  }

  /**
   * Runs once on class load, so any reader of isReversed sees true unless setReversed is called
   * later.
   */
  static
  {
    setReversed(true);
  }

}
