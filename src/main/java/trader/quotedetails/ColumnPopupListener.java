/*
 * Reacts only to mouse releases: when the release is a popup trigger and the column header panel
 * has a popup, that popup is shown at the pointer.
 */
package trader.quotedetails;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Shows the owner's popup on a popup trigger.
class ColumnPopupListener extends MouseAdapter {
  
  final ColumnHeaderPanel owner;
  
  ColumnPopupListener(ColumnHeaderPanel header) {
    owner = header;
  }
  
  @Override
  public void mouseReleased(MouseEvent event) {
    // The popup is looked up again for the call, so it is read twice per trigger.
    if (event.isPopupTrigger() && ColumnHeaderPanel.getPopupOf(owner) != null) {
      ColumnHeaderPanel.getPopupOf(owner).showAtMouse(event);
    }
  }
}
