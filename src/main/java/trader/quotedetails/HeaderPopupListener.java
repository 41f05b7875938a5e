/*
 * Reacts only to mouse releases: when the release is a popup trigger and the quote details panel
 * has a popup, it is shown at the pointer.
 */
package trader.quotedetails;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Shows the owner's popup on a popup trigger.
class HeaderPopupListener extends MouseAdapter {
  
  final QuoteDetailsPanel owner;
  
  HeaderPopupListener(QuoteDetailsPanel panel) {
    owner = panel;
  }
  
  @Override
  public void mouseReleased(MouseEvent event) {
    // The popup is looked up again for the call, so it is read twice per trigger.
    if (event.isPopupTrigger() && QuoteDetailsPanel.getListener(owner) != null) {
      QuoteDetailsPanel.getListener(owner).showAtMouse(event);
    }
  }
}
