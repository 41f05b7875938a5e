package syvivio;

import jclient.Contract2;

/** What an order's price estimate is made for: the order type, the contract and the limit price being entered. */
public interface PriceEstimateProvider {

	OrderType orderType();

	Contract2 getContract();

	/** The limit price; NaN or Double.MAX_VALUE when none. */
	double getLimitPrice();
}
