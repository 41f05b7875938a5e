/*
 * Holds an order's hedging mode, hedge permission and order kind, all fixed at construction, and
 * reads a hedge order's order type and minimum tick from its attributes. When ContractInfo.flag()
 * is non-null, a pending order is read from its pending attributes rather than its current ones.
 * In that case a HEDGE type is also replaced by HedgeType.DEFAULT_TYPE unless this instance is
 * hedging.
 */
package optionmodel.order;

import norrivio.Attributes;

import jclient.Order;

import jfix.FixOrderState;

import syvivio.OrderType;

import feature.hedging.HedgeType;

import trader.order.OrderKind;

public class HedgeSettings {
	private final boolean hedging;
	private final OrderKind orderType;
	private final boolean allowHedge;
	
	public boolean isHedging() {
		return hedging;
	}
	
	public boolean isAllowHedge() {
		return allowHedge;
	}
	
	public OrderKind getOrderType() {
		return orderType;
	}

	/** A hedging order is strict: its hedge waits longer for a price and is rejected without one. */
	public boolean isStrict() {
		return hedging;
	}

	public OrderType resolveHedgeType(Order hedgeOrder) {
		String flag = ContractInfo.flag();
		Attributes attrs = null;
		if (flag != null) {
			if (hedgeOrder.getState() == FixOrderState.PENDING)
				attrs = hedgeOrder.getPendingAttributes();
			else
				attrs = hedgeOrder.getAttributes();	
			
		} else {
			attrs = hedgeOrder.getAttributes();	
		}

		OrderType type = attrs.getOrderType();
		
		if (flag != null) {
			if (type == OrderType.HEDGE && !hedging)
				type = HedgeType.DEFAULT_TYPE;
		}
		return type;
	}
	
	public double getMinTick(Order hedgeOrder) {
		String flag = ContractInfo.flag();
		Attributes attrs = null;
		if (flag != null) {
			if (hedgeOrder.getState() == FixOrderState.PENDING) {
				attrs = hedgeOrder.getPendingAttributes();
			} else
				attrs = hedgeOrder.getAttributes();	
		} else {
			attrs = hedgeOrder.getAttributes();	
		}

		return attrs.getMinTick();
	}

	public HedgeSettings(boolean hedging) {
		// The one-flag form uses hedging both as the mode and as allowHedge, and leaves the kind
		// to the rule below.
		this(hedging, hedging, null);
	}
	
	public HedgeSettings(boolean isHedging, boolean allowHedge, OrderKind orderType) {
		this.hedging = isHedging;
		this.allowHedge = allowHedge;
		// Hedging forces the HEDGE kind and ignores the argument; otherwise a null kind falls back
		// to DEFAULT, so (false, true, null) gives DEFAULT.
		this.orderType = hedging ? OrderKind.HEDGE : (orderType != null ? orderType : OrderKind.DEFAULT);
	}
}
