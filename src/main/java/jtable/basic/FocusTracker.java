package jtable.basic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

/**
 * Watches a table for losing the focus for good. The check runs a moment later, so that focus
 * passing to the table's own cell editor does not count; a real loss ends the edit in progress.
 */
public class FocusTracker extends FocusAdapter
{
  private final TableView<?> table;

  public FocusTracker(TableView<?> table)
  {
    this.table = table;
  }

  @Override
  public void focusLost(FocusEvent e)
  {
    if (!e.isTemporary())
    {
      SwingUtilities.invokeLater(new FocusLostTask(this));
    }
  }

  /** The table has lost the focus: an edit in progress is committed. */
  void onFocusLost()
  {
    if (table.isEditing())
    {
      table.stopCellEditing();
    }
  }

  static TableView tableOf(FocusTracker tracker)
  {
    return tracker.table;
  }
}
