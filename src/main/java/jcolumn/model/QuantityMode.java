/*
 * Picks how an order's quantity is shown and defines what each kind of display must provide.
 * forPosition and forOrder return one of three instances that are shared across all rows. A
 * filled-cash mode is used only for contracts that are not fractional and orders that are not
 * special, whose target value is not Double.MAX_VALUE, and that carry either the size flag or the
 * fractional flag with dollar quantities allowed. In every other case the direct mode is used,
 * except that forPosition gives the inverted mode to FX rows aligned right. Subclasses supply
 * formatPosition and formatOrder.
 */
package jcolumn.model;

import feature.fx.cell.CellAlignment;
import feature.fx.order.FxOrderRow;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import feature.market.CashQuantityRules;

public abstract class QuantityMode {

	/**
	 * The description passed to each constructor only shows up in toString.
	 */
	private static final QuantityMode FILLED_CASH_QTY = new FilledCashMode("filledCashQty");
	private static final QuantityMode DIRECT = new ParentPredicate("direct");
	private static final QuantityMode INVERTED = new InvertedQuantityMode("inverted");

	public static QuantityMode forPosition(OrderRow pe) {

		if(!Contract2.isFractionalContract(pe.getContract())
				&& !Order.isSpecialOrder(pe.getOrder())
				&& pe.getOrder().getAttributes().getTargetValue() != Double.MAX_VALUE){

			// Example: an order with the size flag gets filled cash even when dollar quantities
			// are not allowed. forOrder gives the same result, because && binds tighter than ||.
			if((CashQuantityRules.allowDollarQuantity(pe.getContract()) && pe.getOrder().isFractionalFlag())
					|| pe.getOrder().isSizeFlag()){
				return FILLED_CASH_QTY;
			}

		}

		// Only forPosition can return INVERTED; forOrder never looks at the row's alignment.
		if(!(pe instanceof FxOrderRow)){
			return DIRECT;
		}

		FxOrderRow e = (FxOrderRow)pe;
		return e.getAlignment() == CellAlignment.RIGHT ? INVERTED : DIRECT;

	}

	public static QuantityMode forOrder(Contract2 o, Order e) {

		if (Contract2.isFractionalContract(o) || Order.isSpecialOrder(e)) {
			return DIRECT;
		}

		// A target value equal to Double.MAX_VALUE always keeps the direct mode, whatever the
		// flags say.
		if (e.getAttributes().getTargetValue() == Double.MAX_VALUE) {
			return DIRECT;
		}

		if (CashQuantityRules.allowDollarQuantity(o) && e.isFractionalFlag() || e.isSizeFlag()) {
			return FILLED_CASH_QTY;
		}

		return DIRECT;
	}

	/** The mode of the contract's order; the same as forOrder. */
	public static QuantityMode forContract(Contract2 contract, Order order) {
		return forOrder(contract, order);
	}

	/** The order's quantity as this mode shows it; the same as formatOrder. */
	public String format(Contract2 contract, Order order) {
		return formatOrder(contract, order);
	}

	private final String description;

	public abstract String formatPosition(OrderRow pe, RowOrderSource z);

	public abstract String formatOrder(Contract2 dv, Order e);

	/**
	 * Finds the row's order through the source and then delegates to formatOrder, so its output
	 * can differ from formatPosition for the same row.
	 */
	public String format(OrderRow pe, RowOrderSource z){
		return formatOrder(pe.getContract(), z.orderOf(pe));
	}

	@Override
	public String toString() {
		// For example, the direct mode prints "Transponder [direct]".
		return "Transponder [" + description + "]";
	}

	public QuantityMode(String description){
		this.description = description;
	}
}
