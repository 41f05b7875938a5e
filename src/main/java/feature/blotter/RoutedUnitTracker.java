package feature.blotter;

import feature.destination.UnitField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

import talnozo.Fraction;

/**
 * The session's entry point to routed units: listeners register here, and while any is
 * registered a RoutedTracker collects the fills and tracked child orders they hear about.
 */
public class RoutedUnitTracker {

	/** What a routed unit stands for. */
	public enum UnitType {
		/** A fill executed at a destination. */
		FILL,
		/** A child order still working at a destination. */
		WORKING_ORDER,
		/** A child order that is done: filled, cancelled or rejected. */
		DONE_ORDER;

		/** Whether the unit is of this type. */
		public boolean match(final RoutedUnit unit) {
			return unit.getUnitType() == this;
		}

		/** The type of a tracked child order: working until it is final. */
		public static UnitType forTracker(final Order tracker) {
			return tracker.isFinal() ? DONE_ORDER : WORKING_ORDER;
		}

		/**
		 * The text of a tracked child order: its destination, with its size and share of the
		 * parent for the display, and its state added for the detail.
		 */
		public static String describeFor(final Order tracker, final UnitField field, final ClientContext client) {
			final String destination = StringUtils.nullToEmpty(tracker.getDestination());
			if (field == UnitField.UNIT) {
				return destination;
			}
			final StringBuilder text = new StringBuilder(destination);
			text.append(' ').append(tracker.getQuantity());
			if (tracker.getParent() != null) {
				final double percent = RoutedTracker.computePercentOfParent(tracker);
				if (StringUtils.isValid(percent) && !Double.isInfinite(percent)) {
					text.append(String.format(" (%.1f%%)", percent));
				}
			}
			if (field == UnitField.DETAIL) {
				text.append(' ').append(forTracker(tracker) == WORKING_ORDER ? "working" : "done");
			}
			return text.toString();
		}
	}

	/** How units are grouped before they are shown. */
	public enum Aggregate {
		/** Every unit on its own. */
		NONE,
		/** One unit per destination. */
		DESTINATION,
		/** One unit per unit type. */
		TYPE;

		/** The key of the group the unit falls in. */
		public Object by(final RoutedUnit unit) {
			switch (this) {
				case DESTINATION:
					return unit.describeFor(UnitField.UNIT);
				case TYPE:
					return unit.getUnitType();
				default:
					return unit;
			}
		}

		/** The two units of one group as one: sizes and shares added up. */
		public RoutedUnit aggregate(final RoutedUnit first, final RoutedUnit second) {
			return new CombinedUnit(this, first, second);
		}
	}

	private static final Map<ClientContext, RoutedUnitTracker> TRACKERS = new WeakHashMap<>();

	private final ClientContext client;
	private final List<RoutedUnitListener> listeners = new ArrayList<>();
	private RoutedTracker tracker;

	public RoutedUnitTracker(final ClientContext client) {
		this.client = client;
	}

	/** The tracker of the session, made on first use. */
	public static RoutedUnitTracker of(final ClientContext client) {
		synchronized (TRACKERS) {
			return TRACKERS.computeIfAbsent(client, RoutedUnitTracker::new);
		}
	}

	public synchronized void addListener(final RoutedUnitListener listener) {
		if (listeners.contains(listener)) {
			return;
		}
		if (tracker == null) {
			tracker = new RoutedTracker(client);
		}
		listeners.add(listener);
		tracker.registerClient(listener);
	}

	/** Removes the listener; the RoutedTracker goes away with the last one. */
	public synchronized void removeListener(final RoutedUnitListener listener) {
		if (!listeners.remove(listener) || tracker == null) {
			return;
		}
		tracker.unregisterClient(listener);
		if (listeners.isEmpty()) {
			tracker = null;
		}
	}

	/** The order's units of the types (all when none given), grouped by the aggregate. */
	public synchronized List<RoutedUnit> getUnits(final Order order, final Aggregate aggregate, final UnitType... types) {
		if (tracker == null || order == null) {
			return new ArrayList<>();
		}
		return RoutedTracker.units(tracker, order, aggregate == null ? Aggregate.NONE : aggregate, types);
	}

	/** Two or more units of one group seen as one. */
	private static final class CombinedUnit implements RoutedUnit {
		private final Aggregate aggregate;
		private final RoutedUnit first;
		private final Fraction quantity;
		private final double percent;

		CombinedUnit(final Aggregate aggregate, final RoutedUnit first, final RoutedUnit second) {
			this.aggregate = aggregate;
			this.first = first;
			this.quantity = first.getQuantity() == null ? second.getQuantity()
				: second.getQuantity() == null ? first.getQuantity() : first.getQuantity().add(second.getQuantity());
			this.percent = RoutedTracker.addIfValid(first.getPercent(), second.getPercent());
		}

		@Override
		public long getId() {
			return first.getId();
		}

		@Override
		public Fraction getQuantity() {
			return quantity;
		}

		@Override
		public double getPercent() {
			return percent;
		}

		@Override
		public String describeFor(final UnitField field) {
			final String key = aggregate == Aggregate.TYPE ? String.valueOf(first.getUnitType()) : first.describeFor(UnitField.UNIT);
			if (field == UnitField.UNIT) {
				return key;
			}
			final StringBuilder text = new StringBuilder(key).append(' ').append(quantity);
			if (percent != Double.MAX_VALUE && !Double.isNaN(percent) && !Double.isInfinite(percent)) {
				text.append(String.format(" (%.1f%%)", percent));
			}
			return text.toString();
		}

		@Override
		public UnitType getUnitType() {
			return first.getUnitType();
		}

		@Override
		public ClientContext getClient() {
			return first.getClient();
		}

		@Override
		public boolean equals(final Object other) {
			return other instanceof CombinedUnit && ((CombinedUnit) other).first == first
				&& Objects.equals(((CombinedUnit) other).quantity, quantity);
		}

		@Override
		public int hashCode() {
			return Objects.hash(first, quantity);
		}
	}
}
