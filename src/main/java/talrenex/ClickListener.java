/*
 * Routes mouse events on an ExecReportTable to the table's handlers: a left double click toggles
 * the row under the pointer, other left clicks go to the cell handler, and both press and release
 * are passed to the popup menu logic.
 */
package talrenex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Listens to click events and routes them to the appropriate handler.
 */
class ClickListener extends MouseAdapter {
  final ExecReportTable table;

  ClickListener(ExecReportTable table) {
    this.table = table;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    String[] initState = OrderExecution.getInitState();
    int clicks = SwingUtilities.isLeftMouseButton(e) ? 1 : 0;
    if (initState == null) {
      // With a null init state, non-left clicks end here, and a left click with a count of 1 or 3
      // falls through to the cell handler.
      if (clicks == 0) return;
      clicks = e.getClickCount();
    }
    if (clicks == 2) {
      ExecReportTable.handleToggleRowAt(table, e);
      if (initState == null) return;
    }
    ExecReportTable.handleCellClicked(table, e);
  }

  @Override
  public void mousePressed(MouseEvent e) {
    table.showPopupMenu(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    table.showPopupMenu(e);
  }
}
