package trader.permticket;

import jclient.Contract2;

/**
 * Checks the ticket makes before it lets a click on a contract place or change an order.
 */
public final class Checks {

	private Checks() {
	}

	/**
	 * Whether orders can be placed for the contract: a null or empty contract never is; otherwise
	 * its security type must be tradable and the contract itself valid, unexpired, active and
	 * unrestricted.
	 */
	public static boolean isTradable(Contract2 contract) {
		if (Contract2.isNull(contract)) {
			return false;
		}
		if (contract.getSecType() != null && !contract.getSecType().isTradable()) {
			return false;
		}
		return contract.isTradable();
	}
}
