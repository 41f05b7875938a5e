package trader.order.confirm;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The cancel (or close) button of an order confirmation, also bound to Escape: closes the
 * confirmation without sending the order.
 */
class CancelAction extends ActionBase {
	private final ConfirmDialog dialog;

	CancelAction(ConfirmDialog dialog, Tag tag) {
		super(tag);
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.closeAndDispose();
	}
}
