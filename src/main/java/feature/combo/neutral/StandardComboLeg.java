/*
 * Concrete leg that reads quantity and theoretical value straight from the Order, stores quantity
 * as a Fraction, and finds instrument state and market rules through ComboSupport by the quote's
 * contract key.
 */
package feature.combo.neutral;

import javax.swing.table.AbstractTableModel;

import jclient.InstrumentState;
import jclient.Order;

import jalrorio.ComboLeg;

import talnozo.Fraction;
import talnozo.MarketRules;

final class StandardComboLeg extends AbstractComboLeg
{
	@Override
	public InstrumentState getQuoteSeries() {
		return ComboSupport.lookup(getQuote().getContractKey()).getInstrumentState();
	}

	@Override
	public MarketRules getRules() {
		return ComboSupport.lookup(getQuote().getContractKey()).getMarketRules();
	}

	@Override
	protected void setQuantity(Order forOrder, double value) {
		// The double is wrapped in a Fraction, and getQuantity reads it back through doubleValue.
		forOrder.setQuantity(new Fraction(value));
	}

	@Override
	protected double getQuantity(Order forOrder) {
		return forOrder.getQuantity().doubleValue();
	}

	@Override
	protected double getTheoreticalValue(Order order) {
		return order.getTheoreticalValue();
	}

	StandardComboLeg(Order quote, AbstractTableModel table, ComboLeg leg, ComboLeg[] legs, int index) {
		super(quote, table, leg, legs, index);
	}

} //class
