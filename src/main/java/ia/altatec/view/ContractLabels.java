package ia.altatec.view;

import jclient.Contract2;

/**
 * Labels of futures contracts in the option views' selectors: the symbol and the contract month,
 * which tell the contracts of one product apart and stay the same across sessions.
 */
public final class ContractLabels {

	private ContractLabels() {
	}

	/** Whether labels of the contract name its contract month: when it has an expiry. */
	public static boolean showsContractMonth(Contract2 contract) {
		return contract != null && contract.getExpiry() != null && contract.getExpiry().length() >= 6;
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
