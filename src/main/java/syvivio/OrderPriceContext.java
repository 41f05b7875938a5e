package syvivio;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * What prices of an order are checked against: the order type and prices being entered, the
 * contract and its market state.
 */
public interface OrderPriceContext extends PriceEstimateProvider {

	double getLimitPrice();

	double getAuxPrice();

	double getBarrierPrice();

	OrderType getOrderType();

	/** Same as getOrderType(). */
	@Override
	default OrderType orderType() {
		return getOrderType();
	}

	/** The order entry is set for an option. */
	boolean isEntryOptionSet();

	/** The entry has a FIX side code set. */
	boolean isFixCodeSet();

	/** The contract stands for a set of options. */
	boolean isContractOptionSet();

	Contract2 getContract();

	InstrumentState getInstrumentState();
}
