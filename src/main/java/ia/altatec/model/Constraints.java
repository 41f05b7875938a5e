/*
 * Decides whether a contract may be quoted, and wraps either that contract or the empty contract
 * in a one-element quote list. Both methods first check whether override flags are set.
 */
package ia.altatec.model;

import com.ib.jolt.util.Sets;

import ia.altatec.AltaTecDefaults;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

public enum Constraints {
	/**
	 * No constants, so the enum only holds static methods.
	 */
	;

	public static boolean accept(Contract2 contract) {
		boolean isOverride = AltaTecPanel.getOverrideFlags() != null;
		boolean accept = Contract2.isEmpty(contract);

		if (!isOverride) {
			// Empty contracts are rejected, others must be of an included type
			if (accept) {
				return false;
			}
			accept = Sets.asSet(AltaTecDefaults.volatilityMenuFlavour.includedTypes()).contains(contract.getSecType());
		}

		return accept;
	}

	public static ArQuoteElements createQuoteElement(Contract2 requested) {
		boolean isOverride = AltaTecPanel.getOverrideFlags() != null;
		// Without override, a rejected contract becomes Contract2.EMPTY, so the element is built
		// with its empty flag set.
		Contract2 contract = isOverride || accept(requested) ? requested : Contract2.EMPTY;
		ArQuoteElements result = new ArQuoteElements();
		result.add(QuoteElement.create(contract, Contract2.isEmpty(contract)));
		return result;
	}
}
