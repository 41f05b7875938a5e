/*
 * Relays window-group contract changes to a Reuters2FundamentalsTab, and also reports that tab's
 * frame as its destination window and window group. onGroupChanged ignores an event whose contract
 * is the one already stored, or any event when the tab is not linked to its group. It forwards
 * contracts that ShowReuters2FundamentalsAction supports. Any other contract clears the tab to
 * Contract2.NONE, unless the stored contract is pinned.
 */
package feature.reuters2.fundamentals;

import java.awt.Window;

import jclient.Contract2;

import belvalio.WindowGroup;

import feature.group.GroupEvent;
import trader.quotedetails.QuoteDetailsListener;
import trader.tab.ActivatableContainer;

class FundamentalsGroupListener extends QuoteDetailsListener {
  final Reuters2FundamentalsTab tab;

  FundamentalsGroupListener(Reuters2FundamentalsTab tab) {
    this.tab = tab;
  }

  @Override
  public void applyVisible(boolean b) {}

  @Override
  public Window destinationWindow() {
    return tab.getFrame();
  }

  @Override
  public void onGroupChanged(GroupEvent e) {
    Contract2 ec = e.getContract();
    Contract2 cEc = tab.getSettings().getContract();
    boolean showFundamentals = ShowReuters2FundamentalsAction.supports(ec);
    if (Contract2.isSame(ec, cEc)) {
      return;
    }
    if (!tab.getSettings().isLinkedToGroup()) {
      return;
    }

    if (showFundamentals) {
      // updateEcLater defers the change, so the tab is not updated inside the group event itself.
      tab.updateEcLater(ec);
      return;
    }
    // keep a pinned contract when the new one has no fundamentals
    if (Contract2.isPinned(cEc)) {
      return;
    }
    tab.updateEcLater(Contract2.NONE);
  }

  @Override
  public boolean accept(Contract2 ec) {
    // Every non-empty contract is accepted.
    boolean isReadOnly = Contract2.isEmpty(ec);
    return !isReadOnly;
  }

  @Override
  public WindowGroup getWindowGroup() {
    ActivatableContainer container = tab.getFrame();
    // A tab with no frame reports GROUP_NONE.
    return container == null ? WindowGroup.GROUP_NONE : container.getWindowGroup();
  }
}
