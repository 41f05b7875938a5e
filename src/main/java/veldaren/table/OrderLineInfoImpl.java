/*
 * Adapts one Order to OrderLineInfo, with most methods delegating straight to the order. Rules,
 * parsing and price levels all go through OrderLineInfo.rulesFor, which picks the contract's rules
 * or the order's market rules. The left and right side flags are fixed at construction, where
 * OrderLineInfo.forOrder takes them from OrderSides.
 */
package veldaren.table;

import java.util.List;

import norrivio.attribs.holder.AttributeValues;

import norrivio.attribs.scale.UseParentTradePriceForHedgeLimitChild;

import jclient.Contract2;
import jclient.Order;

import jcolumn.OrderPriceHelper;

import syvivio.OrderType;

import talnozo.MarketRules;

import trader.order.EditorType;

/**
 * An implementation of the {@link OrderLineInfo} wrapper commonly used to wrap
 * an actual {@link Order} instance.
 */
final class OrderLineInfoImpl implements OrderLineInfo {
	final Order order;
	final boolean leftSide;
	final boolean rightSide;

	/**
	 * Creates a simple wrapper, delegates to a specific order.
	 *
	 * @param order The wrapped {@link Order} instance.
	 */
	OrderLineInfoImpl(final Order order, final boolean leftSide, final boolean rightSide) {
		this.order = order;
		this.leftSide = leftSide;
		this.rightSide = rightSide;
	}

	@Override
    public Contract2 getAskPrice() {
		return order.getContract();
	}

	@Override
    public Contract2 getBidPrice() {
        return order.getAltContract();
	}

	@Override
	public double getPrice() {
		return order.getPrice();
	}

	@Override
	public OrderType getOrderType() {
		return order.getOrderType();
	}

	@Override
	public boolean isEnabled() {
		// Enabled means the order is auto-managed, and OrderLineInfo.isRestricted combines this
		// with isUnset.
		return order.isAutoManaged();
	}

	@Override
	public MarketRules getRules() {
		return OrderLineInfo.rulesFor(order);
	}

	@Override
	public boolean isHedged() {
        return Order.isHedgeOrder(order);
	}

	@Override
	public char getTypeCode() {
		return AttributeValues.getChar(order, order.getAttributeKey());
	}

	@Override
	public boolean isUnset() {
		// An order without a contract counts as unset, and rulesFor then returns null.
		return Order.hasNoContract(order);
	}

	@Override
	public String format(MarketRules rules, double qty) {
		return order.formatValue(rules, qty);
	}

	@Override
	public double parse(String str) {
		return getRules().parsePrice(str, order, false);
	}

	@Override
	public List<?> buildLevels(double price) {
		return OrderPriceHelper.buildOrderPrices(order, getRules(), price, false, true, EditorType.DEFAULT);
	}

	@Override
	public OrderLineInfo getParentLine() {
		// Wraps this same order again, with side flags recomputed by forOrder from OrderSides.
		return OrderLineInfo.forOrder(order);
	}

	@Override
	public boolean usesParentTradePrice() {
        // True only when the client setting is on, the order is a parent order marked by
        // UseParentTradePriceForHedgeLimitChild, and it has a parent order of type HEDGE; every
        // other case ends at false.
        if (ComboListPopup.getClient().getSettings().isUseParentPrice()) {
			if (order.isParentOrder()) {
				if (UseParentTradePriceForHedgeLimitChild.INSTANCE.isSet(order)) {
					return order.hasParentOrder()
							&& order.getType() == OrderType.HEDGE;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isLeftSide() {
		return leftSide;
	}

	@Override
	public boolean isRightSide() {
		return rightSide;
	}

	@Override
	public boolean isSpread() {
		return order.isSpreadOrder();
	}
}
