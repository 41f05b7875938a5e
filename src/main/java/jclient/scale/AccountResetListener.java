package jclient.scale;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

/**
 * Clears the scale trader's orders and model when the account changes, so the page only shows
 * the orders of the new account.
 */
class AccountResetListener extends AccountListener {

	private final ScaleTraderPanel panel;

	AccountResetListener(ScaleTraderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAccountEvent(AccountEvent e) {
		panel.onAccountReset();
	}
}
