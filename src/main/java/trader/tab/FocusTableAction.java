/*
 * Resets the owner's toolbar and then moves keyboard focus to the table of the owner's current
 * page, stopping early when there is no page or the page has no table.
 */
package trader.tab;

import java.awt.event.ActionEvent;

import jclient.CustomTable;
import jclient.BlotterComponent;

import trader.action.WindowAction;

class FocusTableAction extends WindowAction {
	final ClickTraderTableModel owner;

	FocusTableAction(ClickTraderTableModel model) {
		owner = model;
	}

	@Override
	protected void perform(ActionEvent event) {
		ClickTraderTableModel.getToolbar(owner).reset();
		BlotterComponent currentPage = owner.getCurrentPage();
		if (currentPage == null) {
			return;
		}
		CustomTable currentTable = currentPage.getTable();
		if (currentTable == null) {
			return;
		} else {
			CustomTable table = currentTable;
			table = currentPage.getTable();
			table.requestFocus();
		}
	}
}
