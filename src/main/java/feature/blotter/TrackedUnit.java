/*
 * Presents a tracked child order as a routed unit: its id is the parent's tracking id, its
 * quantity the child's, its percent the child's size relative to its parent, and its client comes
 * from the owning RoutedTracker.
 */
package feature.blotter;

import feature.blotter.RoutedUnitTracker.UnitType;
import feature.destination.UnitField;

import jclient.ClientContext;
import jclient.Order;

import talnozo.Fraction;

class TrackedUnit implements RoutedUnit {
	final Order tracker;
	final TrackerListener listener;

	TrackedUnit(final TrackerListener trackerListener, final Order tracker) {
		this.listener = trackerListener;
		this.tracker = tracker;
	}

	@Override
	public long getId() {
		// The parent's id, not the child's, so all units of one parent share it.
		return tracker.getParent().getTrackingId();
	}

	@Override
	public Fraction getQuantity() {
		return tracker.getQuantity();
	}

	@Override
	public double getPercent() {
		return RoutedTracker.computePercentOfParent(tracker);
	}

	@Override
	public String describeFor(final UnitField field) {
		return UnitType.describeFor(tracker, field, getClient());
	}

	@Override
	public UnitType getUnitType() {
		return UnitType.forTracker(tracker);
	}

	@Override
	public ClientContext getClient() {
		return RoutedTracker.clientOf(listener.owner);
	}
}
