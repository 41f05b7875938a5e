/*
 * Reacts only to mouse releases: when the release is a popup trigger and the contract selector
 * panel has a menu, that menu is shown at the pointer.
 */
package trader.quotedetails;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Shows the owner's popup on a popup trigger.
class RowPopupListener extends MouseAdapter {
  
  final ContractSelectorPanel owner;
  
  RowPopupListener(ContractSelectorPanel panel) {
    owner = panel;
  }
  
  @Override
  public void mouseReleased(MouseEvent event) {
    // The menu is looked up again for the call, so it is read twice per trigger.
    if (event.isPopupTrigger() && ContractSelectorPanel.menuOf(owner) != null) {
      ContractSelectorPanel.menuOf(owner).showAtMouse(event);
    }
  }
}
