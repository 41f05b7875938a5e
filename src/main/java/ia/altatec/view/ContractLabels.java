package ia.altatec.view;

import jclient.Contract2;

/**
 * Labels of futures contracts in the option views' selectors: the symbol and the contract month,
 * which tell the contracts of one product apart and stay the same across sessions.
 */
public final class ContractLabels {

	private ContractLabels() {
	}

	/** "SYMBOL yyyyMM" from the expiry; the display name when the contract has no expiry. */
	public static String toLabel(Contract2 contract) {
		String expiry = contract.getExpiry();
		if (expiry == null || expiry.length() < 6) {
			return contract.getDisplayName();
		}
		return contract.getSymbol() + " " + expiry.substring(0, 6);
	}
}
