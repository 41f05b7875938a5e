/*
 * Immutable pairing of an account id with an amount; package code reads both values through the
 * static accountIdOf and amountOf helpers.
 */
package portfolio.model;

class AccountAmount {
	private final String accountId;
	private final double amount;
	public AccountAmount(String accountId, double amount) {
		super();
		this.accountId = accountId;
		this.amount = amount;
	}
	static String accountIdOf(AccountAmount aa) {
		return aa.accountId;
	}

	static double amountOf(AccountAmount aa) {
		return aa.amount;
	}

}
