/*
 * Groups several trackers under one schedule: refresh picks the most frequent tracking status
 * among the registered trackables and schedules a single update, which then recomputes each
 * trackable's visible rows through its own tracker.
 */
package jtable.active;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompositeTracker extends VisibilityTracker
{
	private Map<Trackable, VisibilityTracker> trackables = new LinkedHashMap<Trackable, VisibilityTracker>();

	public CompositeTracker()
	{
		// A null trackable means no listeners are installed here; only the inherited updaters are
		// used.
		super(null);
	}

	public void register(Trackable tracked, VisibilityTracker tracker)
	{
		trackables.put(tracked, tracker);
	}

	public void unregister(Trackable tracker)
	{
		trackables.remove(tracker);
	}

	@Override
	public void refresh(boolean force)
	{
		// A lower priority number means more frequent updates, and starting at DELAYED means
		// INVISIBLE never wins: CURRENT and INVISIBLE yield CURRENT, while all INVISIBLE yields
		// DELAYED.
		TrackingStatus leastFrequent = TrackingStatus.DELAYED;
		for (Trackable trackable : trackables.keySet()) {
			TrackingStatus status = trackable.getTrackingStatus();
			if (status.priority() < leastFrequent.priority()) {
				leastFrequent = status;
			}
		}
		// With nothing registered, no updater is started.
		if (trackables.isEmpty()) {
			return;
		}
		updateStatus(force, leastFrequent);
	}

	@Override
	void updateVisibility(boolean refresh)
	{
		for (Map.Entry<Trackable, VisibilityTracker> o : trackables.entrySet()) {
			o.getValue().updateTable(refresh, o.getKey());
		}
	}

	@Override
	public void destroy()
	{
		super.destroy();
		for (Map.Entry<Trackable, VisibilityTracker> o : trackables.entrySet()) {
			o.getValue().destroy();
		}
		trackables.clear();
	}

	public void removeAndDestroy(Trackable trackable)
	{
		VisibilityTracker tracker = trackables.remove(trackable);
		if (tracker != null) {
			tracker.destroy();
		}
	}
}
