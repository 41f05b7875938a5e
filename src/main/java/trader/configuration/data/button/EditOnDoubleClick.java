package trader.configuration.data.button;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** A double click on a row of the button table edits that button. */
class EditOnDoubleClick extends MouseAdapter {
  final ButtonConfigPanel panel;

  EditOnDoubleClick(ButtonConfigPanel panel) {
    this.panel = panel;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && panel.getTable().getSelectedRow() >= 0) {
      panel.onEdit();
    }
  }
}
