package jcolumn;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import talnozo.Fraction;

/**
 * Reads one field of an order for a column, as text and as a number. The name tells the
 * accessors apart.
 */
abstract class FieldAccessor
{
	private final String name;

	FieldAccessor( String name)
	{
		this.name = name;
	}

	/** The field as the cell shows it; null when there is nothing to show. */
	abstract String getStringValue( Contract2 contract, Order order, OrderRow row);

	/** The field as a number; null when there is none. */
	abstract Fraction getFractionValue( Contract2 contract, Order order);

	@Override
	public String toString()
	{
		return name;
	}
}
