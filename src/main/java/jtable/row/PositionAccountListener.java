package jtable.row;

import javax.swing.SwingUtilities;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

/**
 * Follows account changes for a position calculator: each account event makes it pick its
 * account again and resubscribe positions, on the event thread.
 */
class PositionAccountListener extends AccountListener {
	private final PositionCalculator calculator;

	PositionAccountListener(PositionCalculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public void onAccountEvent(AccountEvent e) {
		if (SwingUtilities.isEventDispatchThread()) {
			calculator.updateAccount();
		} else {
			SwingUtilities.invokeLater(calculator::updateAccount);
		}
	}
}
