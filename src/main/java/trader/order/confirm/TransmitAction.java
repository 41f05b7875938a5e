package trader.order.confirm;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The transmit (or modify) button of an order confirmation: sends the order as confirmed.
 */
class TransmitAction extends ActionBase {
	private final ConfirmDialog dialog;

	TransmitAction(ConfirmDialog dialog, Tag tag) {
		super(tag);
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (dialog.isTransmitEnabled()) {
			dialog.onTransmit(e);
		}
	}
}
