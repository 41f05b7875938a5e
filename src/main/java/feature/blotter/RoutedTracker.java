/*
 * Keeps routed units in two maps, fills per order id and tracked child orders per parent order id
 * then child order id, and relays additions and removals to registered listeners. FillListener and
 * TrackerListener fill these maps through the static accessors and call fireAdded and fireRemoved.
 * units collects a snapshot of both maps for one order, optionally filtered by unit type and
 * merged by an aggregate. The constructor subscribes both listeners to the client, and destroy
 * unsubscribes them, which also happens once the last client unregisters.
 */
package feature.blotter;

import feature.blotter.RoutedUnitTracker.Aggregate;
import feature.blotter.RoutedUnitTracker.UnitType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jclient.ClientContext;
import jclient.Order;

import talrenex.DataRow;
import talrenex.ExecutionListener;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.trader.common.Disposable;

/**
 * Tracks routed units (fills and tracked child orders) and notifies registered clients about them.
 */

public class RoutedTracker implements Disposable {
	private static final Logger logger = LogManager.getLogger(RoutedTracker.class);
	private static RoutedTracker instance;
	/**
	 * Copy-on-write list, so notifications iterate a snapshot and a client may register or
	 * unregister during a callback without disturbing the loop.
	 */
	private final List<RoutedUnitListener> clients = new CopyOnWriteArrayList<>();
	/**
	 * Fill units keyed by order id
	 */
	private final Map<Long, List<RoutedUnit>> unitsByAccount = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Tracked child order units keyed by parent order id and then by order id
	 */
	private final Map<Long, Map<Long, RoutedUnit>> unitsByAggregate = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Listens for fills and records them as routed units
	 */
	private final ExecutionListener fillListener = new FillListener(this);
	/**
	 * Listens for tracked order creation/removal and updates clients accordingly
	 */
	private final jclient.OrderListener trackerListener = new TrackerListener(this);
	private final jclient.ClientContext client;

	private jclient.ClientContext getClient() { return client; }

	/**
	 * Field initializers run before this body, so both listeners exist when they are subscribed
	 * here.
	 */
	public RoutedTracker(final ClientContext client) {
		this.client = client;
		getClient().services().fills().addListener(fillListener);
		getClient().orderManager().trackers().addListener(trackerListener);
	}

	/**
	 * Registers a client to be notified about fills and route units
	 */

	public void registerClient(final RoutedUnitListener client) {
		// The contains check keeps a client from being registered twice and then notified twice
		// per unit.
		if (!clients.contains(client) && clients.add(client)) {
			logger.info("New IRoutedTrackerClient was registered: {}", client);
		}
	}

	/**
	 * Removes client from notification lists
	 */

	public void unregisterClient(final RoutedUnitListener client) {
		if (clients.remove(client)) {
			logger.info("An IRoutedTrackerClient was removed: {}", client);
			// Removing the last client detaches the fill and tracker listeners, so later fills and
			// trackers are no longer recorded.
			if (clients.isEmpty()) {
				destroy();
			}
		}
	}

	private void notifyAdded(final RoutedUnit unit) {
		for (var client : clients) {
			client.onUnitAdded(unit);
		}
	}

	private void notifyRemoved(final RoutedUnit unit) {
		for (var client : clients) {
			client.onUnitRemoved(unit);
		}
	}

	@Override
	public void destroy() {
		logger.info("Destroy RoutedTracker instance: {}", instance);
		getClient().services().fills().removeListener(fillListener);
		getClient().orderManager().trackers().removeListener(trackerListener);
		instance = null;
	}

	/**
	 * Returns a list of units that fall within the given aggregates and types
	 */

	private List<RoutedUnit> collectUnits(final Order aggregateTracker, final Aggregate aggregate,
			final UnitType... types) {
		List<RoutedUnit> list = new ArrayList<>();
		List<RoutedUnit> fills;
		// Fills are copied into a new list under the map's lock, so the result does not change
		// when more fills arrive later.
		synchronized (unitsByAccount) {
			fills = unitsByAccount.containsKey(aggregateTracker.getOrderId())
					? new ArrayList<>(unitsByAccount.get(aggregateTracker.getOrderId())) : null;
		}
		if (fills != null) {
			list.addAll(fills);
		}
		var units = unitsByAggregate.get(aggregateTracker.getOrderId());
		if (units != null) {
			// The per-parent map is copied under its own lock, since iterating a synchronized
			// map's views requires holding it.
			synchronized (units) {
				fills = units.values() != null ? new ArrayList<>(units.values()) : null;
			}
			if (fills != null) {
				list.addAll(fills);
			}
		}
		// With no aggregate the units are returned as collected, filtered only when types were
		// given; an empty types array means all types.
		if (aggregate == Aggregate.NONE) {
			if (CollectionUtils2.isEmpty(types)) {
				return list;
			}
			return filterByType(list.stream(), types).collect(Collectors.toCollection(ArrayList::new));
		}
		// Otherwise units are grouped by aggregate.by and each group is merged into one unit; the
		// type filter, when present, runs before grouping.
		if (CollectionUtils2.isEmpty(types)) {
			return aggregateUnits(list.stream(), aggregate).collect(Collectors.toCollection(ArrayList::new));
		}
		return aggregateUnits(filterByType(list.stream(), types), aggregate)
				.collect(Collectors.toCollection(ArrayList::new));
	}

	private static Stream<RoutedUnit> filterByType(final Stream<RoutedUnit> units, final UnitType... types) {
		return units.filter(u -> matchesAnyType(types, u));
	}

	private static Stream<RoutedUnit> aggregateUnits(final Stream<RoutedUnit> units, final Aggregate aggregate) {
		return units.collect(Collectors.groupingBy(aggregate::by)).entrySet().stream()
				.map(e -> aggregateGroup(aggregate, e));
	}

	private static double percentOfOrder(final RoutedUnit unit, final ClientContext client) {
		var parent = client.orderManager().trackers().find(unit.getId());
		if (parent == null) {
			parent = client.orderManager().trackers().findInactive(unit.getId());
		}
		// Example: a unit of quantity 25 on a tracker of total size 200 gives 12.5; when neither
		// active nor inactive trackers know the id, Double.MAX_VALUE is returned.
		return parent != null ? 100.0 * unit.getQuantity().toDouble() / parent.getTotalSize().toDouble()
				: Double.MAX_VALUE;
	}

	private static double percentOfParent(final Order child) {
		// Child total size over parent total size as a percentage, e.g. 50 of 200 gives 25.
		return 100.0 * child.getTotalSize().toDouble() / child.getParent().getTotalSize().toDouble();
	}

	private static double percentOfFill(final DataRow fill, final ClientContext client) {
		var parent = client.orderManager().trackers().find(fill.getOrderId());
		if (parent == null) {
			parent = client.orderManager().trackers().findInactive(fill.getOrderId());
		}
		// Same as percentOfOrder but looked up by the fill's order id and using the fill's
		// quantity.
		return parent != null ? 100.0 * fill.getQuantity().toDouble() / parent.getTotalSize().toDouble()
				: Double.MAX_VALUE;
	}

	private static double sumIfValid(final double a, final double b) {
		// Double.MAX_VALUE when StringUtils.isValid rejects either operand.
		return StringUtils.isValid(a) && StringUtils.isValid(b) ? a + b : Double.MAX_VALUE;
	}

	private static RoutedUnit aggregateGroup(final Aggregate aggregate,
			final Map.Entry<?, List<RoutedUnit>> group) {
		// Each group from groupingBy has at least one unit, so the reduce result is always
		// present.
		return group.getValue().stream().reduce(aggregate::aggregate).get();
	}

	private static boolean matchesAnyType(final UnitType[] types, final RoutedUnit unit) {
		// True when at least one of the given types matches the unit.
		return Arrays.asList(types).stream().anyMatch(t -> matchesType(unit, t));
	}

	private static boolean matchesType(final RoutedUnit unit, final UnitType type) {
		return type.match(unit);
	}

	static double computePercentOfOrder(final RoutedUnit unit, final ClientContext client) {
		return percentOfOrder(unit, client);
	}

	static double addIfValid(final double a, final double b) {
		return sumIfValid(a, b);
	}

	static Map<Long, List<RoutedUnit>> fillUnits(final RoutedTracker tracker) {
		return tracker.unitsByAccount;
	}

	static double computePercentOfFill(final DataRow fill, final ClientContext client) {
		return percentOfFill(fill, client);
	}

	static ClientContext clientOf(final RoutedTracker tracker) {
		return tracker.getClient();
	}

	static void fireAdded(final RoutedTracker tracker, final RoutedUnit unit) {
		tracker.notifyAdded(unit);
	}

	static Map<Long, Map<Long, RoutedUnit>> trackedUnits(final RoutedTracker tracker) {
		return tracker.unitsByAggregate;
	}

	static double computePercentOfParent(final Order child) {
		return percentOfParent(child);
	}

	static void fireRemoved(final RoutedTracker tracker, final RoutedUnit unit) {
		tracker.notifyRemoved(unit);
	}

	static List<RoutedUnit> units(final RoutedTracker tracker, final Order aggregateTracker,
			final Aggregate aggregate, final UnitType[] types) {
		return tracker.collectUnits(aggregateTracker, aggregate, types);
	}
}
