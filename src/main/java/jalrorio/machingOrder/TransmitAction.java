package jalrorio.machingOrder;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * The dialog's transmit button: sends the working orders of the matching legs.
 */
class TransmitAction extends ActionBase {
	final MatchingOrderDialog dialog;

	TransmitAction(MatchingOrderDialog dialog, String text) {
		super(text);
		this.dialog = dialog;
	}

	@Override
	public void onAction(ActionEvent e) {
		MatchingOrderDialog.submit(dialog);
	}
}
