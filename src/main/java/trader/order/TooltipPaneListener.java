package trader.order;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Transmit of the order message dialog: the order is confirmed, then the user's check boxes are
 * applied (which closes the dialog).
 */
final class TooltipPaneListener extends ActionBase {
	final OrderMessageDialog dialog;

	TooltipPaneListener(OrderMessageDialog dialog, Tag tag) {
		super(tag);
		this.dialog = dialog;
	}

	@Override
	public void perform(ActionEvent e) {
		OrderMessageDialog.setConfirmed(dialog, true);
		OrderMessageDialog.applyUserSelections(dialog);
	}
}
