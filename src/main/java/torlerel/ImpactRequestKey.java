package torlerel;

import jalrotor.def.AccountSpec;

/**
 * The key impact settings are requested under for an account: its account code, as orders
 * request them.
 */
public final class ImpactRequestKey {

	private ImpactRequestKey() {
	}

	/** The request key of the account; empty without an account. */
	public static String of(AccountSpec account) {
		return account == null ? "" : account.getAccountCode();
	}
}
