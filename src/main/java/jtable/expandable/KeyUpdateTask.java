package jtable.expandable;

/** Collapses a key again, for a group left with a single row that shows no marker. */
class KeyUpdateTask implements Runnable
{
  private final ExpandableTableSupport m_support;
  private final String m_key;

  KeyUpdateTask(ExpandableTableSupport support, String key)
  {
    m_support = support;
    m_key = key;
  }

  @Override
  public void run()
  {
    m_support.collapseKey(m_key);
  }
}
