/*
 * Turns each routed fill into a FillUnit, appends it to the tracker's fill list for that order id
 * and announces it to the tracker's clients; fills that are not routed are ignored.
 */
package feature.blotter;

import java.util.ArrayList;
import java.util.Collections;

import talrenex.DataRow;
import talrenex.ExecutionListener;

/**
 * Records routed fills as units and notifies the tracker's clients
 */

class FillListener implements ExecutionListener {
	final RoutedTracker tracker;

	FillListener(final RoutedTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onFill(final DataRow fill, final boolean trapped) {
		if (!fill.isRouted()) {
			return;
		}
		// The first fill for an order id creates its synchronized list.
		var units = RoutedTracker.fillUnits(tracker).get((long) fill.getOrderId());
		if (units == null) {
			units = Collections.synchronizedList(new ArrayList<>());
			RoutedTracker.fillUnits(tracker).put((long) fill.getOrderId(), units);
		}
		final FillUnit unit = new FillUnit(this, fill);
		units.add(unit);
		RoutedTracker.fireAdded(tracker, unit);
	}

}
