package veldaren.wintab.grid;

import veldaren.ThemedPopupMenu;

/** The details menu of a grid cell header, holding the window's toolbar items. */
class GridCellPopupMenu extends ThemedPopupMenu {
  final GridCellPanel owner;

  GridCellPopupMenu(GridCellPanel owner) {
    this.owner = owner;
    setInvoker(GridCellPanel.getLabel(owner));
  }
}
