package feature.blotter;

import javax.swing.JPanel;

import trader.order.OrderDialogCallback;

/**
 * Panel of the blotter that opens order dialogs for tickets. The dialogs report their actions to
 * the panel's callback, which stores and transmits the blotter orders.
 */
class OrderEntryPanel extends JPanel {

	private final OrderDialogCallback dialogCallback = new OrderActionHandler(this);

	/** The callback the panel's order dialogs report to. */
	OrderDialogCallback getDialogCallback() {
		return dialogCallback;
	}
}
