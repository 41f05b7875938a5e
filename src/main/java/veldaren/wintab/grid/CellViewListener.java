package veldaren.wintab.grid;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/** The window's permissions changed: the cell header shows or hides its details label again. */
class CellViewListener implements WintabEventListener {
  final GridCellPanel owner;
  /** Takes the window's other events; may be null. */
  private final WintabEventListener next;

  CellViewListener(GridCellPanel owner, WintabEventListener next) {
    this.owner = owner;
    this.next = next;
  }

  @Override
  public void onEvent(WintabEvent event) {
    if (event.isPermissionsEvent()) {
      GridCellPanel.refreshDetailsPermissions(owner);
    } else if (next != null) {
      next.onEvent(event);
    }
  }
}
