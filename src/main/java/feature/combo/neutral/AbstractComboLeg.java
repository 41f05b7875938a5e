/*
 * Keeps one leg of a combo quote in step with its table row. Subclasses supply how quantity and
 * theoretical value are read and written. updateQuantity stores the quantity, derives this leg's
 * entry in the quote's leg-quantity list and repaints the row through ComboSupport. refresh
 * replays the current quantity through the same path.
 */
package feature.combo.neutral;

import javax.swing.table.AbstractTableModel;

import jclient.Order;

import jalrorio.ComboLeg;

public abstract class AbstractComboLeg implements LegPriceCallback
{
	private final Order quote;
	private final AbstractTableModel table;
	private final ComboLeg leg;
	private final ComboLeg[] legs;
	private final int index;

	protected abstract double getQuantity(Order forOrder);
	protected abstract void setQuantity(Order forOrder, double value);

	protected abstract double getTheoreticalValue(Order order);

	public Order getQuote() { return quote; }

	AbstractComboLeg(Order quote, AbstractTableModel table, ComboLeg leg, ComboLeg[] legs, int index) {
		this.quote = quote;
		this.table = table;
		this.leg = leg;
		this.legs = legs;
		this.index = index;
	}

	public void refresh() { updateQuantity(getQuantity(quote)); }

	@Override
	public void updateQuantity(double q) {
		setQuantity(quote, q);

		// A zero quote quantity forces this leg's entry to zero, whichever leg it is.
		if(quote.getQuantity().doubleValue() == 0) {
			quote.getLegQuantities().set(index, 0.0);
			ComboSupport.updateRow(index, table);
			return;
		}

		if(leg == legs[0]) { //AbstractComboLeg for quantity value of first leg
			quote.getLegQuantities().set(index, getQuantity(quote));
			ComboSupport.updateRow(index, table);
			return;
		} else if (leg == legs[1]) { //AbstractComboLeg for quantity value of second leg
			// The second leg stores the absolute value of theoretical value plus quantity, so -3
			// and 1 give 2. A leg past the second keeps its old entry but is still repainted.
			quote.getLegQuantities().set(index, Math.abs(getTheoreticalValue(quote) + getQuantity(quote)));
		}
		ComboSupport.updateRow(index, table);
	}

} //class
