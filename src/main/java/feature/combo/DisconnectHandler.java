/*
 * Reacts to a calendar or session change by closing every RequestNotification the owner holds and
 * then clearing the map. It then takes all blocked waiters off the queue and links each waiter's
 * request and subscriber to the owner again.
 */
package feature.combo;

import java.util.Iterator;

import twslaunch.jutils.CalendarListener;
import twslaunch.jutils.ClosePriceExplanationColumn;

class DisconnectHandler implements ClosePriceExplanationColumn {
	final RequestService owner;

	DisconnectHandler(RequestService owner) {
		this.owner = owner;
	}

	@Override
	public void onChange(twslaunch.jutils.ApplicationPaths paths) {
		// A new session drops the connection as well: handled like a calendar change.
		onChange(new CalendarListener(twslaunch.jutils.ApplicationPaths.currentTimeMillis()));
	}

	@Override
	public void onChange(CalendarListener calendar) {
		String[] STATE = TradingHours.state();
		Iterator iterator = RequestService.notificationMap(owner).values().iterator();
		while (true) {
			if (iterator.hasNext()) {
				((RequestNotification) iterator.next()).close();
				if (STATE != null) {
					break;
				}
				continue;
			}
			// The map is cleared only after every notification in it has been closed.
			RequestService.notificationMap(owner).clear();
			break;
		}
		// takeConnections empties the queue in one step, so a waiter added afterwards is not
		// relinked by this call.
		for (BlockingRequestWaiter connWaiter : RequestService.queue(owner).takeConnections()) {
			owner.link(BlockingRequestWaiter.requestOf(connWaiter), BlockingRequestWaiter.subscriberOf(connWaiter));
			if (STATE == null) {
				continue;
			}
			break;
		}
	}
}
