package jcolumn;

import javax.swing.SwingUtilities;

/**
 * One-shot timer task of a tooltip popup: when it runs the popup is closed and the owner's
 * standard tooltip handling is restored.
 */
class MarketplaceImporter implements Runnable {
  final HyperLinkTooltip owner;

  MarketplaceImporter(HyperLinkTooltip owner) {
    this.owner = owner;
  }

  @Override public void run() {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(this);
      return;
    }
    HyperLinkTooltip.uninstallFrom(owner, HyperLinkTooltip.getOwner(owner));
  }
}
