package syvivio;

/** What an order's price estimate is made for: the order type of the order being entered. */
public interface PriceEstimateProvider {

	OrderType orderType();
}
