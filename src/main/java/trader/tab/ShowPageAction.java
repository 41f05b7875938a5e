/*
 * When the owner has a linked page it selects that page in the watchlist registry; otherwise it
 * shows the owner's tab at the tab selection's selected index.
 */
package trader.tab;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class ShowPageAction extends ActionBase {
	final ClickTraderTableModel owner;

	ShowPageAction(ClickTraderTableModel model, String s) {
		super(s);
		owner = model;
	}

	@Override
	public void onAction(ActionEvent event) {
		if (ClickTraderTableModel.hasLinkedPage(owner)) {
			ClickTraderTableModel.getContext(owner).getWatchlistRegistry().select(ClickTraderTableModel.getLinkedPage(owner));
		}
		else {
			owner.showTab(owner.getTabAt(ClickTraderTableModel.getTabSelection(owner).getSelectedIndex()));
		}
	}
}
