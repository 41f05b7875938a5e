package jcolumn;

import jclient.Order;

import veldaren.AlgorithmComboBox;

/**
 * The load of the algorithm cascade that was asked for while the cascade was still on screen; it
 * runs once the popup's animation ended and loads the algorithms of the combo's current order.
 */
class DeferredRunnable implements Runnable {
	final AlgorithmComboPopup popup;

	DeferredRunnable(AlgorithmComboPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		AlgorithmComboPopup.setPendingAction(popup, null);
		AlgorithmComboBox combo = AlgorithmComboPopup.getComboOf(popup);
		if (combo == null || combo.getPanel() == null) {
			return;
		}
		Order order = combo.getPanel().getOrder();
		popup.loadAlgorithms(order);
	}
}
