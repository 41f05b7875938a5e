package feature.formatter.rcpttime;

import java.util.List;

import veldaren.ComboItemsModel;

/**
 * The receipt time patterns a panel's combo offers: the panel's configured patterns, read again
 * each time the combo reloads.
 */
class ReceiptTimeItemsModel implements ComboItemsModel {
	final ReceiptTimePanel panel;

	ReceiptTimeItemsModel(ReceiptTimePanel panel) {
		this.panel = panel;
	}

	@Override
	public List<?> getItems() {
		return ReceiptTimePanel.itemsOf(panel);
	}
}
