package veldaren.table;

import java.util.List;

import jclient.Contract2;
import jclient.Order;

import talnozo.MarketRules;

import trader.order.OrderSides;

/**
 * An abstracted surface of an order line, allowing the caller to format order prices without needing
 * to know the concrete order implementation.
 */
public interface OrderLineInfo {
	/**
	 * @return {@code true} if this order line is enabled, {@code false} otherwise.
	 */
	boolean isEnabled();

	/**
	 * @return the alternate contract of this order line
	 */
	Contract2 getBidPrice();
	
	/**
	 * @return the contract of this order line
	 */
	Contract2 getAskPrice();

	/**
	 * @return the contract of this order line (the same as {@link #getAskPrice()})
	 */
	default Contract2 getContract() {
		return getAskPrice();
	}

	/**
	 * @return the record whose quotes price this order line (its contract)
	 */
	default Contract2 getRecord() {
		return getContract();
	}

	/**
	 * @return the FIX side of this order line: '1' (buy) for the left side, '2' (sell) for the
	 *         right side, ' ' when neither is shown
	 */
	default char getSide() {
		return isLeftSide() ? '1' : isRightSide() ? '2' : ' ';
	}

	/**
	 * @return how many ticks the relative price levels of this line step from bid and ask
	 */
	default int getQuoteOptions() {
		return 1;
	}

	/**
	 * @return the price of this order line; Double.MAX_VALUE when it has none
	 */
	double getPrice();

	/**
	 * @return the order type of this order line
	 */
	syvivio.OrderType getOrderType();

	/**
	 * @return the market rules to apply to this order
	 */
	MarketRules getRules();

	/**
	 * @return the market rules to apply to this order (the same as {@link #getRules()})
	 */
	default MarketRules getMarketRules() {
		return getRules();
	}

	/**
	 * @return true if the contract of this order line is an option
	 */
	default boolean isOption() {
		Contract2 contract = getContract();
		return contract != null && contract.isOption();
	}

	/**
	 * @return true if this is a hedge position
	 */
	boolean isHedged();

	/**
	 * @return the attribute code used with this order line's attribute key
	 */
	char getTypeCode();

	/**
	 * @return true if this line is not set
	 */
	boolean isUnset();

	/**
	 * @return this line's parent line
	 */
	OrderLineInfo getParentLine();

	/**
	 * Formats the given value.
	 *
	 * @param rules    the market rules to apply for formatting
	 * @param quantity the value to format
	 * @return the formatted value
	 */
	String format(MarketRules rules, double quantity);

	/**
	 * parses the given string into a raw value
	 *
	 * @param str the string to parse
	 * @return the parsed double value
	 */
	double parse(String str);

	/**
	 * Derives one or more levels based on this line price.
	 *
	 * @param price The original line price.
	 * @return a list of levels
	 */
	List<?> buildLevels(double price);

	/**
	 * @return true if displaying left hand side fields
	 */
	boolean isLeftSide();

	/**
	 * @return true if displaying right hand side fields
	 */
	boolean isRightSide();

	/**
	 * By default, this method always returns false.
	 *
	 * @return true if this line uses its parent's trade price.
	 */
	default boolean usesParentTradePrice() {
		return false;
	}

	/**
	 * @return true of this is a "spread" line
	 */
	boolean isSpread();

	/**
	 * Check whether the OrderLineInfo is null or hedged.
	 *
	 * @param orderLine the OrderLineInfo for which to check
	 * @return true if the OrderLineInfo is null or hedged
	 */
	static boolean isNullOrHedged(OrderLineInfo orderLine) {
		// Null-safe: a missing line is treated like a hedged one.
		return orderLine == null || orderLine.isHedged();
	}

	/**
	 * Check whether the OrderLineInfo is restricted: missing, not set or not enabled.
	 *
	 * @param orderLine the OrderLineInfo for which to check
	 * @return true if the line is null, unset or disabled
	 */
	static boolean isRestricted(OrderLineInfo orderLine) {
		return isNullOrUnset(orderLine) || !orderLine.isEnabled();
	}

	/**
	 * Check whether the OrderLine is not set.
	 *
	 * @param orderLine the OrderLineInfo for which to check
	 * @return true if the OrderLine is null or not set
	 */
	static boolean isNullOrUnset(OrderLineInfo orderLine) {
		// Null-safe: a missing line counts as unset.
		return orderLine == null || orderLine.isUnset();
	}

	/**
	 * For any given {@link Order}, we can make a predefined {@link OrderLineInfo} instance. Use with caution as
	 * the resulting line is fairly plain.
	 */
	static OrderLineInfo forOrder(Order order) {
		boolean isLeft = OrderSides.isLeft(order);
		boolean isRight = OrderSides.isRight(order);
		// A null order yields a null line instead of a wrapper.
		return order == null ? null : new OrderLineInfoImpl(order, isLeft, isRight);
	}

	/**
	 * Returns the market rules to apply when doing order math. Returns {@code null} if the order or its contract
	 * is not set; otherwise either the contract rules or the order's market rules.
	 *
	 * @param order The order instance to check.
	 * @return the appropriate order rules
	 */
	static MarketRules rulesFor(Order order) {
		MarketRules rules = null;
		// getContract is reached only when hasNoContract returned false.
		if (Order.hasNoContract(order) || Contract2.isNullContract(order.getContract())) {
			return rules;
		}

		// The order decides whether its contract's rules or its own market rules apply.
		return order.usesContractRules()
				? order.getContract().getRules()
				: order.getMarketRules();
	}
}
