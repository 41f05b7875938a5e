package torlerel;

import jalrotor.def.AccountSpec;

/**
 * The key tick data is requested under for an account: its account code, as the order
 * confirmation requests it.
 */
public final class TickRequestKey {

	private TickRequestKey() {
	}

	/** The request key of the account; empty without an account. */
	public static String of(AccountSpec account) {
		return account == null ? "" : account.getAccountCode();
	}
}
