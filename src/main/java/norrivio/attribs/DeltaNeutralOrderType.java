package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attribute;

import jclient.ClientContext;
import jclient.Order;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import syvivio.OrderType;
import syvivio.SessionKind;

/**
 * The order type of the hedge a delta-neutral order sends with it; NONE for an order without a
 * delta-neutral hedge. On an order the type is kept under {@link #ATTRIBUTE} and, while the order
 * is edited, as the {@link #INSTANCE} attribute of its attribute set.
 */
public class DeltaNeutralOrderType
{
	private static final Logger LOG = LogManager.getLogger(DeltaNeutralOrderType.class);

	/** The attribute the hedge order type is kept as in an order's attribute set. */
	public static final Value INSTANCE = new Value();

	/** The key the hedge order type is kept under on an order. */
	public static final Value ATTRIBUTE = INSTANCE;

	private OrderType m_hedgeOrderType;

	public DeltaNeutralOrderType(OrderType hedgeOrderType)
	{
		m_hedgeOrderType = hedgeOrderType == null ? OrderType.NONE : hedgeOrderType;
	}

	/** The order type the hedge order is submitted with. */
	public OrderType getHedgeOrderType()
	{
		return m_hedgeOrderType;
	}

	/** The hedge order type the order carries; NONE when it has none. */
	public static OrderType hedgeOrderTypeOf(Order order)
	{
		if (order == null)
		{
			return OrderType.NONE;
		}
		Object value = order.getAttribute(ATTRIBUTE);
		if (value instanceof OrderType)
		{
			return (OrderType) value;
		}
		Value held = order.attributes().get(Value.class);
		return held == null ? OrderType.NONE : held.getValue();
	}

	/** True when the order sends a delta-neutral hedge, i.e. carries a hedge order type. */
	public static boolean isApplicable(Order order)
	{
		return hedgeOrderTypeOf(order) != OrderType.NONE;
	}

	/** The session the hedge orders are submitted through. */
	public static ClientContext getController()
	{
		return ClientContext.getInstance();
	}

	/**
	 * Ends the hedge of the order: the order no longer carries a hedge order type. A rejected
	 * hedge is logged with the type it would have been sent as.
	 */
	public static void finishHedge(DeltaNeutralOrderType neutralType, Order order, boolean rejected)
	{
		if (rejected)
		{
			LOG.warn("Delta-neutral hedge of type {} rejected for order {}",
					neutralType == null ? OrderType.NONE : neutralType.getHedgeOrderType(), order);
		}
		if (neutralType != null)
		{
			neutralType.m_hedgeOrderType = OrderType.NONE;
		}
		if (order != null)
		{
			order.setAttribute(ATTRIBUTE, OrderType.NONE);
			order.attributes().clear(INSTANCE);
		}
	}

	/** The hedge order type as an attribute of an order's attribute set. */
	public static final class Value extends Attribute<OrderType>
	{
		private OrderType m_value = OrderType.NONE;

		public Value()
		{
			super(-1, SessionKind.ALL, SelectorCategory.HEDGING, -1, "", null);
		}

		public OrderType getValue()
		{
			return m_value;
		}

		/** Sets the hedge order type; null goes back to NONE. */
		public void setValue(OrderType value)
		{
			m_value = value == null ? OrderType.NONE : value;
		}

		@Override
		public boolean isUnset()
		{
			return m_value == OrderType.NONE;
		}

		@Override
		public String toDisplayString(Order order)
		{
			return isUnset() ? "" : m_value.name();
		}

		@Override
		public boolean hasSameValue(Attribute other)
		{
			return other instanceof Value && ((Value) other).m_value == m_value;
		}
	}
}
