package norrivio.attribs;

import jclient.Order;

/**
 * The user accepted the order although its bond has a negative yield to worst; such an order is
 * sent without asking again. The acceptance is kept on the order under {@link #KEY} as
 * Boolean.TRUE.
 */
public final class IgnoreNegativeYTW
{
	/** The key the acceptance is kept under on an order. */
	public static final String KEY = "ignoreNegativeYTW";

	private IgnoreNegativeYTW()
	{
	}

	/** True for an order that carries the acceptance. */
	public static boolean appliesTo(Order order)
	{
		return order != null && Boolean.TRUE.equals(order.getAttribute(KEY));
	}
}
