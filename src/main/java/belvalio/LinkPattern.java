package belvalio;

import java.io.Serializable;
import java.util.Objects;

/** A named news link: the address of a feed, and the error found when it was last checked. */
public class LinkPattern implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String m_name;
  private String m_link;
  private transient String m_error;

  public LinkPattern()
  {
  }

  public LinkPattern(String name, String link)
  {
    m_name = name;
    m_link = link;
  }

  /** The pattern with the name, ignoring case; null when there is none. */
  public static LinkPattern findByName(LinkPattern[] patterns, String name)
  {
    for (LinkPattern p : patterns)
    {
      if (p.m_name != null && p.m_name.equalsIgnoreCase(name))
      {
        return p;
      }
    }
    return null;
  }

  /** The pattern with the link; null when there is none. */
  public static LinkPattern findByLink(LinkPattern[] patterns, String link)
  {
    for (LinkPattern p : patterns)
    {
      if (p.m_link != null && p.m_link.equals(link))
      {
        return p;
      }
    }
    return null;
  }

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public String getLink()
  {
    return m_link;
  }

  public void setLink(String link)
  {
    m_link = link;
  }

  /** Why the feed could not be read when last checked; null when it could. */
  public String getError()
  {
    return m_error;
  }

  public void setError(String error)
  {
    m_error = error;
  }

  public LinkPattern copy()
  {
    LinkPattern copy = new LinkPattern(m_name, m_link);
    copy.m_error = m_error;
    return copy;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof LinkPattern && Objects.equals(m_name, ((LinkPattern) o).m_name) && Objects.equals(m_link, ((LinkPattern) o).m_link);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(m_name, m_link);
  }

  @Override
  public String toString()
  {
    return m_name;
  }
}
