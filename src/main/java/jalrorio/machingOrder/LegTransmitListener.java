package jalrorio.machingOrder;

import jclient.Order;

import jutils.StringUtils;

import trader.order.TransmitListener;

/**
 * Hears how sending a working leg order ended: the dialog's transmit button follows the orders
 * still working, and an order stopped by its checks is logged.
 */
class LegTransmitListener implements TransmitListener {
	final MatchingOrderDialog dialog;

	LegTransmitListener(MatchingOrderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTransmitted(Order order, boolean sent) {
		if (!sent) {
			StringUtils.logWarning("Matching leg order " + order.getOrderId() + " was not transmitted");
		}
		StringUtils.runLater(() -> MatchingOrderDialog.refreshTransmitButton(dialog));
	}
}
