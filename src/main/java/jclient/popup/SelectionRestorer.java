package jclient.popup;

import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Keeps the rows a table has selected when a popup opens and selects them again when the popup
 * closes; it removes itself from the popup then.
 */
class SelectionRestorer implements PopupMenuListener {

  private final JTable table;
  private final int[] rows;

  SelectionRestorer(JTable table) {
    this.table = table;
    this.rows = table.getSelectedRows();
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    restore(e);
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e) {
    restore(e);
  }

  private void restore(PopupMenuEvent e) {
    if (e.getSource() instanceof javax.swing.JPopupMenu) {
      ((javax.swing.JPopupMenu) e.getSource()).removePopupMenuListener(this);
    }
    table.clearSelection();
    int count = table.getRowCount();
    for (int row : rows) {
      if (row >= 0 && row < count) {
        table.addRowSelectionInterval(row, row);
      }
    }
  }
}
