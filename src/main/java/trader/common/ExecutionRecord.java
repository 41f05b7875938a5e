package trader.common;

import jclient.Contract2;
import jclient.Order;

/**
 * The order a book trades with: a template order whose contract follows the book. Orders the
 * book sends start as copies of it.
 */
public class ExecutionRecord
{
	private volatile Order order;

	public ExecutionRecord( Order order )
	{
		this.order = order;
	}

	public Order getOrder()
	{
		return order;
	}

	public void setOrder( Order order )
	{
		this.order = order;
	}

	/** A new order copied from the template, for the contract. */
	public Order createOrder( Contract2 contract )
	{
		Order copy = new Order( order );
		copy.setContract( contract );
		return copy;
	}
}
