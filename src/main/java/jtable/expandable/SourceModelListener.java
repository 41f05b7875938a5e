package jtable.expandable;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Passes the source model's changes on to the expandable table built over it. */
class SourceModelListener implements TableModelListener
{
  private final ExpandableTableSupport m_support;

  SourceModelListener(ExpandableTableSupport support)
  {
    m_support = support;
  }

  @Override
  public void tableChanged(TableModelEvent e)
  {
    ExpandableTableSupport.forwardEventTo(m_support, e);
  }
}
