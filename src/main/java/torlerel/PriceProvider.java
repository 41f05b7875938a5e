package torlerel;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

/**
 * A source of prices that stands in for the market data of a contract, such as prices the user
 * or a model supplied; where it has a price, columns show that one instead of the market's.
 */
public interface PriceProvider {

	/** True when the provider has a price for the contract in the state the preference asks for. */
	boolean hasPriceFor(Contract2 contract, KeepAlivePreference preference);
}
