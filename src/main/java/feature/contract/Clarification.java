/*
 * Holds a clarification text and an enabled flag, taken either from an order's contract or from a
 * clarification type. ContractClarifier refuses disabled instances in requestClarification and
 * uses the text as the exchange key for its lookups.
 */
package feature.contract;

import jclient.Order;

import jfix.ExchangeInfo;
import jfix.ColumnFilter;

public class Clarification {

	private final String text;
	private final boolean enabled;

	public String getText() {
			return text;
	}

	public boolean isEnabled() {
			return enabled;
	}

	public Clarification(
		final Order order
	) {
		final ExchangeInfo secdef = order.getContract();
		this.text = secdef.exchange();
		// The flag follows the security type alone, so a crypto contract is enabled whatever its
		// exchange text.
		this.enabled = secdef.secType() == ColumnFilter.CRYPTO;
	}



	public Clarification(final ContractClarificationSupplier$Type clarificationType) {
		if (clarificationType == ContractClarificationSupplier$Type.CRYPTO_PAXOS) {
			this.text = "PAXOS";
			this.enabled = true;
		} else if (clarificationType == ContractClarificationSupplier$Type.CRYPTO_ZH) {
			this.text = "ZEROHASH";
			this.enabled = true;
		} else if (clarificationType == ContractClarificationSupplier$Type.CRYPTO_OSL) {
            this.text = "OSL";
            this.enabled = true;
        } else {
			// VALUE_EXCHANGE and a null type both end up here, giving a disabled instance with no
			// text.
			this.text = null;
			this.enabled = false;
		}
	}
}
