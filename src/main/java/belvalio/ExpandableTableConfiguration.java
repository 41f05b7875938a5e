package belvalio;

import java.io.Serializable;

import mivalia.ListOfStrings;

/** Saved expand and collapse state of a table's rows, by row key. */
public class ExpandableTableConfiguration implements Serializable
{
  private static final long serialVersionUID = 1L;

  private ListOfStrings m_expandedKeys;
  private ListOfStrings m_collapsedKeys;
  private boolean m_enabled = true;

  /** Keys of the rows left expanded; null when none were saved. */
  public ListOfStrings getExpandedKeys()
  {
    return m_expandedKeys;
  }

  public void setExpandedKeys(ListOfStrings expandedKeys)
  {
    m_expandedKeys = expandedKeys;
  }

  /** Keys of the rows left collapsed; null when none were saved. */
  public ListOfStrings getCollapsedKeys()
  {
    return m_collapsedKeys;
  }

  public void setCollapsedKeys(ListOfStrings collapsedKeys)
  {
    m_collapsedKeys = collapsedKeys;
  }

  /** Whether rows can be expanded at all. */
  public boolean isEnabled()
  {
    return m_enabled;
  }

  public void setEnabled(boolean enabled)
  {
    m_enabled = enabled;
  }
}
