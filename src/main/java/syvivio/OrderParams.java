package syvivio;

/** The parameters of an order a price estimate is made from: contract, price and side. */
public interface OrderParams extends PriceSource, PriceEstimateProvider {

	/** Whether the order buys. */
	boolean isBuy();
}
