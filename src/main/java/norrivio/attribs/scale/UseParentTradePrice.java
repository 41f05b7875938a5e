package norrivio.attribs.scale;

import jclient.Order;

import syvivio.OrderType;

/**
 * Child orders (profit takers, stops) that take their price from the parent's trade price: the
 * parent's average fill price moved by the child's offset. The switch and the offset are kept
 * with the child order.
 */
public final class UseParentTradePrice
{
	/** Order attribute key of the switch. */
	static final String KEY = "useParentTradePrice";
	/** Order attribute key of the offset from the parent's trade price. */
	static final String OFFSET_KEY = "parentTradePriceOffset";

	private UseParentTradePrice()
	{
	}

	/** Whether the order takes its price from its parent's trade price. */
	public static boolean isUsed(Order order)
	{
		return order != null && Boolean.TRUE.equals(order.getAttribute(KEY));
	}

	public static void setUsed(Order order, boolean used)
	{
		order.setAttribute(KEY, used ? Boolean.TRUE : null);
	}

	/** Same as isUsed. */
	public static boolean l(Order order)
	{
		return isUsed(order);
	}

	/** Whether the switch applies: the order uses it and has a parent to take the price from. */
	public static boolean appliesTo(Order order)
	{
		return isUsed(order) && order.getParent() != null;
	}

	/** Same as appliesTo. */
	public static boolean b(Order order)
	{
		return appliesTo(order);
	}

	/** The offset of the order from its parent's trade price; 0 where none is kept. */
	public static double getOffset(Order order)
	{
		Object v = order == null ? null : order.getAttribute(OFFSET_KEY);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	/**
	 * The price the order takes: the parent's average fill price moved by the offset, rounded to
	 * the contract's ticks when asked; Double.MAX_VALUE while the parent has no fill.
	 */
	public static double parentBasedPrice(Order order, boolean round)
	{
		Order parent = order == null ? null : order.getParent();
		double base = parent == null ? Double.MAX_VALUE : parent.averagePrice();
		if (base == Double.MAX_VALUE || Double.isNaN(base))
		{
			return Double.MAX_VALUE;
		}
		double price = base + getOffset(order);
		return round && order.getMarketRules() != null ? order.getMarketRules().roundPrice(price) : price;
	}

	/**
	 * The offset a price of the order type stands for from the parent's trade price, kept with the
	 * order; 0 while the parent has no fill.
	 */
	public static double parentPriceOffset(Order order, OrderType type, double price)
	{
		Order parent = order == null ? null : order.getParent();
		double base = parent == null ? Double.MAX_VALUE : parent.averagePrice();
		if (base == Double.MAX_VALUE || Double.isNaN(base) || price == Double.MAX_VALUE || Double.isNaN(price))
		{
			return 0;
		}
		double offset = price - base;
		order.setAttribute(OFFSET_KEY, offset);
		return offset;
	}
}
