/*
 * Field accessor that reads an order's total quantity, either as text or as a fraction, and
 * returns null when there is no order; the contract and row arguments are not used.
 */
package jcolumn;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import talnozo.Fraction;

final class PriceFieldAccessor extends FieldAccessor
{
	PriceFieldAccessor( String name)
	{
		super( name);
	}
	
	@Override
	String getStringValue( Contract2 c, Order order, OrderRow p)
	{
		return order == null ? null : order.getTotalQuantity().asText();
	}
	
	@Override
	Fraction getFractionValue( Contract2 c, Order order)
	{
		return order == null ? null : order.getTotalQuantity();
	}
}
