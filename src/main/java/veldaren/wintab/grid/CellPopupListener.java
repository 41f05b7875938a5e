/*
 * Keeps a grid cell header in its hover look while its details menu is open: on opening it marks
 * the menu as showing and applies the hover style, and on closing or cancelling it undoes both.
 */
package veldaren.wintab.grid;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Keeps the header label in its hover look while the details menu is open. */
class CellPopupListener implements PopupMenuListener {
  final GridCellPanel owner;

  CellPopupListener(GridCellPanel owner) {
    this.owner = owner;
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    GridCellPanel.setMenuShowing(owner, true);
    GridCellPanel.applyHoverStyleTo(owner);
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    GridCellPanel.setMenuShowing(owner, false);
    GridCellPanel.clearHoverStyleTo(owner);
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e) {
    // A cancelled menu is handled like a closing one, so the menu-showing mark and hover look are
    // not left on.
    popupMenuWillBecomeInvisible(e);
  }
}
