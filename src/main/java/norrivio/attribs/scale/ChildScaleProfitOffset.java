package norrivio.attribs.scale;

import jclient.Order;

/**
 * The profit offset a scale order's profit-taking child carries of its own.
 */
public final class ChildScaleProfitOffset
{
	private ChildScaleProfitOffset()
	{
	}

	/** Whether the order's profit taker carries a profit offset of its own. */
	public static boolean a(Order order)
	{
		Order child = order == null ? null : order.getProfitOrder();
		return child != null && child.getAttributes().has(ScaleProfitOffset.class);
	}
}
