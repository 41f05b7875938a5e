package feature.clearing;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Sorts the rows of the clearing dialog by account, then clearing.
 */
class SortByAccountAction extends ActionBase {
	final ClearingDialogPanel panel;

	SortByAccountAction(ClearingDialogPanel panel, Tag tag) {
		super(tag);
		this.panel = panel;
	}

	@Override
	public void perform(ActionEvent ev) {
		ClearingDialogPanel.modelOf(panel).setSortedByClearing(false);
	}
}
