/*
 * Tracks one contract's orders and stages price changes to them before they are sent. loadOrders
 * fills the order array from the client's order book, and expireOrders then sorts the active
 * orders that pass its state and expiry checks into pending, buy and sell collections, which the
 * can* checks and findOrder read. setTarget stages new prices per main order and price point in
 * orderTargets, and records the changed orders in orderTracker and movedOrders. submitPending
 * sends or activates the changed orders, while cancelAll and cancelOrder drop staged prices and
 * fire CancelEvents; both submitPending and cancelAll clear all staging.
 */
package norveza;

import norrivio.attribs.internal.ShowOrderConfirmOatsFields;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import norveza.order.CancelEvent;
import norveza.order.OrderEvent;
import norveza.order.OrderListener;
import norveza.order.OrderTracker;
import norveza.order.PricePoint;
import norveza.order.TargetEvent;

import jfix.FixOrderState;

import iserver.LicenseCheck;

import talnozo.MarketRules;

import jutils.OrderIdIndex;
import jutils.StringUtils;

import trader.order.OrderCollection;
import trader.order.OrderOption;

public class ClickTraderOrderManager
{
	/**
	 * pendingOrders holds every order that expireOrders accepts; buyOrders and sellOrders hold
	 * only those not in state U, split by side.
	 */
	private OrderCollection pendingOrders = new OrderCollection();
	private OrderCollection buyOrders = new OrderCollection();
	private OrderCollection sellOrders = new OrderCollection();
	/**
	 * Null until loadOrders runs and again after clearAll; expireOrders does nothing while it is
	 * null.
	 */
	private Order orders[];
	/**
	 * Staged prices per main order; setTarget creates each tracker with its main order already
	 * added.
	 */
	private final Map<Order, OrderTracker> orderTargets = new HashMap<Order, OrderTracker>();
	/**
	 * Keys of orders whose price point setTarget moved; cancelOrder removes one main order's
	 * entries, submitPending and cancelAll remove all of them.
	 */
	private final OrderIdIndex orderTracker = new OrderIdIndex();
	/**
	 * Keyed by main order. Holds the orders whose keys setTarget added to orderTracker.
	 */
	private final Map<Order, Set<Order>> movedOrders = new HashMap<Order, Set<Order>>();
	/**
	 * A HashSet, so a listener added twice is notified once per event, in no fixed order.
	 */
	private final Set<OrderListener> listeners = new HashSet<OrderListener>();

	public OrderCollection getPendingOrders()
	{
		return pendingOrders;
	}

	public Order[] getOrders()
	{
		return orders;
	}

	public OrderIdIndex getOrderTracker()
	{
		return orderTracker;
	}

	private static ClientContext getClient()
	{
		return ClientContext.getInstance();
	}

	public void loadOrders(final Contract2 contract)
	{
		orders = getClient().getOrderBook().getOrders(contract);
	}

	public void clearAll()
	{
		orders = null;
		pendingOrders.clear();
		buyOrders.clear();
		sellOrders.clear();
	}

	/**
	 * The collections are not cleared here, so each call adds to what earlier calls collected;
	 * clearAll empties them.
	 */
	public void expireOrders(final long system_time)
	{
		if (orders == null)
		{
			return;
		}

		for(int i = 0; i < orders.length; i++)
		{
			final Order order = orders[i];
			if (order.isActive())
			{
				if (order.getState() == FixOrderState.P)
				{
					continue;
				}
				if (order.getState().isCompleted())
				{
					continue;
				}
				final long time_in_force = order.getGoodTilDate().getExpireTime();
				// Unless the license check is enabled, an order is kept only when its
				// good-til-date expiry equals system_time exactly.
				if (system_time != time_in_force && !LicenseCheck.getInstance().isEnabled())
				{
					continue;
				}
				pendingOrders.add(order);

				// Orders in state U stay in pendingOrders but never reach the buy or sell
				// collections, so the can* checks cannot see them.
				if (order.getState() != FixOrderState.U)
				{
					if (order.getSide() == '1')
					{
						buyOrders.add(order);
					}
					else
					{
						sellOrders.add(order);
					}
				}
			}
		}

	}

	/**
	 * True only when the order that findOrder(1, 0) returns for the creator's side has the
	 * creator's order id and a status that allows submission; any side other than '1' or '2' gives
	 * false.
	 */
	public boolean canSubmit(final OrderCreator creator)
	{
		boolean can_modify = false;
		switch (creator.getSide())
		{
		case '1':
			{
				final Order order = buyOrders.findOrder(1, 0);
				if (order != null && creator.getOrderId() == order.getId())
				{
					can_modify = order.getStatus().canSubmit();
				}
				break;
			}
		case '2':
			{
				final Order order = sellOrders.findOrder(1, 0);
				if (order != null && creator.getOrderId() == order.getId())
				{
					can_modify = order.getStatus().canSubmit();
				}
				break;
			}
		}
		return can_modify;
	}
	/**
	 * Uses the same lookup as canSubmit, but is true only when the status action equals 2.
	 */
	public boolean canModify(final OrderCreator creator)
	{
		boolean can_modify = false;
		switch (creator.getSide())
		{
		case '1':
			{
				final Order order = buyOrders.findOrder(1, 0);
				if (order != null && creator.getOrderId() == order.getId())
				{
					can_modify = order.getStatus().getAction() == 2;
				}
				break;
			}
		case '2':
			{
				final Order order = sellOrders.findOrder(1, 0);
				if (order != null && creator.getOrderId() == order.getId())
				{
					can_modify = order.getStatus().getAction() == 2;
				}
				break;
			}
		}
		return can_modify;
	}

	/**
	 * Uses the same lookup as canSubmit, but is true only when the status action equals 1.
	 */
	public boolean canCancelOrder(final OrderCreator creator)
	{
		boolean can_cancel = false;
		switch (creator.getSide())
		{
		case '1':
			{
				final Order order = buyOrders.findOrder(1, 0);
				if (order != null && creator.getOrderId() == order.getId())
				{
					can_cancel = order.getStatus().getAction() == 1;
				}
				break;
			}
		case '2':
			{
				final Order order = sellOrders.findOrder(1, 0);
				if (order != null && creator.getOrderId() == order.getId())
				{
					can_cancel = order.getStatus().getAction() == 1;
				}
				break;
			}
		}
		return can_cancel;
	}

	/**
	 * Side '1' reads the first buy order and every other side the first sell order; unlike the
	 * can* checks, order ids are not compared.
	 */
	public Order findOrder(final OrderCreator creator)
	{
		if (creator.getSide() == '1')
		{
			return buyOrders.getOrder(0);
		}
		return sellOrders.getOrder(0);
	}

	/**
	 * For each staged main order, compares prices in a fresh tracker that holds only the main
	 * order against the staged tracker, and collects orders whose price point differs, skipping
	 * held orders and points that have no staged price.
	 */
	public void submitPending(final boolean delayed_activation)
	{
		final List<Order> effective_orders = new ArrayList<Order>();
		final Set<Order> can_delay = new HashSet<Order>();
		for (final Order main_order : orderTargets.keySet())
		{
			final OrderTracker tracker = orderTargets.get(main_order);
			final OrderTracker effective_tracker = new OrderTracker();
			effective_tracker.addOrder(main_order);
			boolean can_delay_order = false;
			for (final PricePoint pp : OrderTracker.ALL_POINTS)
			{
				final Order other_order = effective_tracker.findOrder(main_order, pp, 1);
				if (other_order != null)
				{
					if (other_order.getState().isHeld())
					{
						continue;
					}
					if (!pp.hasPrice(tracker))
					{
						continue;
					}
					// Unchanged price points are not submitted
					if (pp.priceFor(tracker) == pp.priceFor(effective_tracker))
					{
						continue;
					}
					// The delay flag is read per order from its confirm attribute and applies only
					// to the order just found.
					can_delay_order = ShowOrderConfirmOatsFields.ATTRIBUTE.isEnabled(other_order);
					pp.applyOrder(tracker, other_order);
					// An order reached through several price points has the staged price applied
					// each time but is collected once; on a repeat, the continue also skips the
					// delay flag.
					if (!effective_orders.contains(other_order))
					{
						effective_orders.add(other_order);
					}
					else
					{
						continue;
					}
					if (can_delay_order)
					{
						can_delay.add(other_order);
					}
				}
			}
		}
		// Staging is dropped for every main order, including those whose orders were skipped
		// above.
		orderTargets.clear();
		orderTracker.clear();
		movedOrders.clear();

		// With delayed activation, orders whose parent is also being submitted are sent first,
		// then the rest; flagged orders go through sendWithOptions with an empty option array and
		// the others through send.
		if (delayed_activation)
		{
			final List<Order> confirmed_orders = new ArrayList<Order>();
			final List<Order> simple_orders = new ArrayList<Order>();
			for (final Order effective_order : effective_orders)
			{
				if (effective_order.getParentOrder() != null)
				{
					if (effective_orders.contains(effective_order.getParentOrder()))
					{
						confirmed_orders.add(effective_order);
					}
					else
					{
						simple_orders.add(effective_order);
					}
				}
				else
				{
					simple_orders.add(effective_order);
				}
			}
			for (final Order confirmed_order : confirmed_orders)
			{
				if (confirmed_order.getState().isHeld())
				{
					continue;
				}
				if (can_delay.contains(confirmed_order))
				{
					getClient().getOrderSender().sendWithOptions(confirmed_order, new OrderOption[0]);
				}
				else
				{
					getClient().getOrderSender().send(confirmed_order);
				}
			}
			for (final Order simple_order : simple_orders)
			{
				if (simple_order.getState().isHeld())
				{
					continue;
				}
				if (can_delay.contains(simple_order))
				{
					getClient().getOrderSender().sendWithOptions(simple_order, new OrderOption[0]);
				}
				else
				{
					getClient().getOrderSender().send(simple_order);
				}
			}
		}
		else
		{
			// Without delayed activation nothing is sent here; each order is announced to
			// listeners and then activated.
			for (final Order effective_order : effective_orders)
			{
				fireEvent(new OrderEvent(effective_order));
				effective_order.activate();
			}
		}
	}

	public void cancelAll()
	{
		// The keys are copied first because keySet is a live view that the clear on the next line
		// would empty.
		final Set<Order> main_orders = new HashSet<Order>(orderTargets.keySet());
		orderTargets.clear();
		orderTracker.clear();
		movedOrders.clear();
		for (final Order main_order : main_orders)
		{
			fireEvent(new CancelEvent(main_order));
		}
	}

	/**
	 * Does nothing unless the order is a staged main order; otherwise it unstages the order and
	 * removes its own key and every key moved under it from orderTracker.
	 */
	public void cancelOrder(final Order order)
	{
		if (!orderTargets.containsKey(order))
		{
			return;
		}
		orderTargets.remove(order);
		orderTracker.remove(order.getOrderKey());
		final Set<Order> moved = movedOrders.remove(order);
		if (moved != null)
		{
			for (final Order moved_order : moved)
			{
				orderTracker.remove(moved_order.getOrderKey());
			}
		}
		fireEvent(new CancelEvent(order));
	}

	/**
	 * The first call for a main order creates its tracker. A missing order is logged and ignored,
	 * a held order is ignored silently, and the point moves only if the tracker already has a
	 * price there.
	 */
	public void setTarget(final Order main_order, final PricePoint pp, final double price, final int price_type, final boolean do_fire, final boolean alt_commission)
	{
		OrderTracker tracker = orderTargets.get(main_order);
		if (tracker == null)
		{
			tracker = new OrderTracker();
			tracker.addOrder(main_order);
			orderTargets.put(main_order, tracker);
		}
		final Order order = tracker.findOrder(main_order, pp, price_type);
		if (order == null)
		{
			StringUtils.logError("Main order price point is not selected");
			return;
		}
		if (order.getState().isHeld())
		{
			return;
		}

		if (pp.hasPrice(tracker))
		{
			final double old_price = pp.priceFor(tracker);
			tracker.movePricePoint(pp, price);
			// The moved order is recorded under its main order so that cancelOrder can later
			// remove this key.
			orderTracker.add(order.getOrderKey());
			Set<Order> moved = movedOrders.get(main_order);
			if (moved == null)
			{
				moved = new HashSet<Order>();
				movedOrders.put(main_order, moved);
			}
			moved.add(order);
			// adjustPrices passes false, so bulk moves fire no TargetEvent.
			if (do_fire)
			{
				fireEvent(new TargetEvent(main_order, pp, old_price, price, alt_commission));
			}
		}
		else
		{
			StringUtils.logError("Target price:" + pp + " is not set");
		}
	}

	/**
	 * Adds multiplier to each selected point's current price. For example, 10.25 with -0.5 gives
	 * 9.75, which MarketRules then rounds. Without rules the result is floored at zero, so 0.2
	 * with -0.5 gives 0.0.
	 */
	public void adjustPrices(final Order main_order, final OrderTracker tracker, final PricePoint[] pps, final double multiplier)
	{
		for(int i = 0; i < pps.length; i++)
		{
			if (pps[i].isSelected())
			{
				final Order o = tracker.findOrder(main_order, pps[i], 1);
				if (o != null)
				{
					final double old_price = pps[i].priceFor(tracker);
					final MarketRules rules = o.getMarketRules();
					final double new_price = rules == null ? Math.max(old_price + multiplier, 0.0D) : rules.roundPrice(old_price + multiplier);
					setTarget(main_order, pps[i], new_price, 1, false, false);
				}
				else
				{
					StringUtils.logWarning("Cannot find order for the price point:" + pps[i]);
				}
			}
		}
	}

	/**
	 * Null when nothing is staged for the order.
	 */
	public OrderTracker getTarget(final Order order)
	{
		final OrderTracker tracker = orderTargets.get(order);
		return tracker;
	}

	public void addListener(final OrderListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(final OrderListener listener)
	{
		listeners.remove(listener);
	}

	private void fireEvent(final OrderEvent event)
	{
		for (final OrderListener listener : listeners)
		{
			listener.orderChanged(event.getOrder(), event);
		}
	}
}
