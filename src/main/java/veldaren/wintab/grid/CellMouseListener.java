package veldaren.wintab.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import veldaren.ThemedPopupMenu;

/** Hover look on the header label, and a press opens the details menu below it. */
class CellMouseListener extends MouseAdapter {
  final GridCellPanel owner;

  CellMouseListener(GridCellPanel owner) {
    this.owner = owner;
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    GridCellPanel.applyHoverStyleTo(owner);
  }

  @Override
  public void mouseExited(MouseEvent e) {
    GridCellPanel.clearHoverStyleTo(owner);
  }

  @Override
  public void mousePressed(MouseEvent e) {
    ThemedPopupMenu menu = GridCellPanel.getPopupMenu(owner);
    JLabel label = GridCellPanel.getLabel(owner);
    // no menu for windows without toolbar items, and none while details are not allowed
    if (menu == null || !label.isVisible()) {
      return;
    }
    menu.show(label, 0, label.getHeight());
  }
}
