/*
 * Mirrors tracked child orders into RoutedTracker's per-parent map and announces each addition and
 * removal. Each added child also gets a change observer that announces its unit as removed and,
 * while still stored, added again, so clients refresh it.
 */
package feature.blotter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Observable;

import jclient.Order;

class TrackerListener implements jclient.OrderListener {
	final RoutedTracker owner;

	TrackerListener(final RoutedTracker owner) {
		this.owner = owner;
	}

	@Override
	public void onTrackerAdded(final Order tracker, final boolean updateList) {
		// Untracked orders and children of synthetic parents are never stored.
		if (!tracker.isTracked() || Order.isSynthetic(tracker.getParent())) {
			return;
		}
		var units = RoutedTracker.trackedUnits(owner).get(tracker.getParent().getOrderId());
		if (units == null) {
			units = Collections.synchronizedMap(new HashMap<>());
			RoutedTracker.trackedUnits(owner).put(tracker.getParent().getOrderId(), units);
		}
		final TrackedUnit unit = new TrackedUnit(this, tracker);
		tracker.addChangeObserver((o, arg) -> onUnitChanged(unit, o, arg));
		// Storing under an existing child order id replaces the earlier unit, which then fails the
		// identity check in onUnitChanged.
		units.put(tracker.getOrderId(), unit);
		RoutedTracker.fireAdded(owner, unit);
	}

	@Override
	public void onTrackerRemoved(final Order tracker) {
		if (!tracker.isTracked() || Order.isSynthetic(tracker.getParent())) {
			return;
		}
		var units = RoutedTracker.trackedUnits(owner).get(tracker.getParent().getOrderId());
		if (units == null) {
			return;
		}
		var unit = units.remove(tracker.getOrderId());
		if (unit != null) {
			RoutedTracker.fireRemoved(owner, unit);
		}
	}

	@Override
	public void onClear() {
		// Clears all stored units without notifying clients.
		RoutedTracker.trackedUnits(owner).clear();
	}

	private void onUnitChanged(final TrackedUnit unit, final Observable o, final Object arg) {
		RoutedTracker.fireRemoved(owner, unit);
		// Only a unit that is still stored is announced again.
		var units = RoutedTracker.trackedUnits(owner).get(unit.tracker.getParent().getOrderId());
		// The identity check skips units removed or replaced since the observer was attached.
		if (units != null && units.get(unit.tracker.getOrderId()) == unit) {
			RoutedTracker.fireAdded(owner, unit);
		}
	}

}
