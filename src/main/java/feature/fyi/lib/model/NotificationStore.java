/*
 * Keeps the received notifications keyed by id, the subscriptions per DeliveryInfo, the last
 * reported count and the registered listeners. Each change that listeners should hear about
 * becomes a Runnable task handed to the ListenerHub dispatcher. The tasks read the live listener
 * list back through getListeners when they run. T is only passed through to the ListenerHub type.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

class NotificationStore<T> {

	/**
	 * CopyOnWriteArrayList lets dispatcher tasks iterate while other threads add or remove
	 * listeners, without ConcurrentModificationException.
	 */
	private final List<NotificationListener> listeners = new CopyOnWriteArrayList<NotificationListener>();
	/**
	 * Sorted by id string so getLatestId can take lastKey. Single map calls are synchronized by
	 * the wrapper.
	 */
	private final SortedMap<String, FYINotification> notificationsById = Collections
			.<String, FYINotification>synchronizedSortedMap(new TreeMap<String, FYINotification>());
	/**
	 * A plain HashMap; every access in this class holds the map's own monitor.
	 */
	private final Map<DeliveryInfo, Subscription3> subscriptions = new HashMap<DeliveryInfo, Subscription3>();
	private ListenerHub<T> dispatcher;
	private int lastCount = 0;
	
    int getCount() {
    	return this.lastCount;
	}

	NotificationStore(ListenerHub<T> dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * Stores each notification before queuing the task, so listeners find them in the map. A
	 * repeated id replaces the earlier entry. The list is copied because NotifyTypeUpdateTask
	 * clears its list after delivery, which leaves the caller's list intact.
	 */
	public void addNotifications(IFYINotificationListener$NotficationTypeUpdate notficationTypeUpdate, List<FYINotification> addedYFINotifications) {
		for (FYINotification fyiNotification : addedYFINotifications) {
			notificationsById.put(fyiNotification.getId(), fyiNotification);
		}
		List<FYINotification> listUpdate = new ArrayList<FYINotification>(addedYFINotifications);
		dispatcher.execute(new NotifyTypeUpdateTask(this, notficationTypeUpdate, listUpdate));
	}

	public String getLatestId() {
		// lastKey is the greatest id in String order, not the newest by date. For example, "9"
		// sorts after "10", so {"10","9"} yields "9". An empty store returns null.
		return notificationsById.isEmpty() ? null : notificationsById.lastKey();
	}

	public void notifyCountUpdate(IFYINotificationListener$CountUpdateType addedYFINotifications, IFYINotificationListener$NotficationTypeUpdate notficationTypeUpdate,
			int previousCount, int newCount) {
		// Integer.MAX_VALUE is neither stored nor broadcast, so lastCount and the listeners keep
		// their previous value.
		if (newCount != Integer.MAX_VALUE) {
			this.lastCount = newCount;
			dispatcher.execute(new NotifyCountUpdateTask(this, addedYFINotifications, notficationTypeUpdate, previousCount,
					newCount));
		}
	}

	public void updateNotification(FYINotification fyiNotification) {
		// Only ids already stored are updated. The stored instance is changed in place, so
		// listeners receive the same object that sits in the map. A null argument throws
		// NullPointerException on getId.
		FYINotification existingNotification = notificationsById.get(fyiNotification.getId());
		if (existingNotification != null) {
			boolean updated = existingNotification.updateFrom(fyiNotification);
			if (updated) {
				NotifySubscriptionTask task = new NotifySubscriptionTask(this, existingNotification);
				dispatcher.execute(task);
			} else {
				LoggerProvider.getInstance().getLogger().debug("Update received but there are no changes, updated skipped: " + fyiNotification.getType());
			}
		} else {
			LoggerProvider.getInstance().getLogger().debug("Update received for a notification which has not be processed yet: "
					+ fyiNotification.getType());
		}
	}

	public void addListener(NotificationListener listener) {
		// Removing first makes repeated adds keep a single entry, which moves to the end of the
		// delivery order.
		listeners.remove(listener);
		listeners.add(listener);
	}

	public void removeListener(NotificationListener listener) {
		listeners.remove(listener);
	}

	public int getListenerCount() {
		return listeners.size();
	}

	/** Drops the notifications, subscriptions, count and listeners. */
	public void reset() {
		notificationsById.clear();
		synchronized (subscriptions) {
			subscriptions.clear();
		}
		lastCount = 0;
		listeners.clear();
	}

	public void clearListeners() {
		listeners.clear();
	}

	public boolean hasSubscriptions(List<DeliveryInfo> notificationTypes) {
		// An empty list gives false. Otherwise the result is true only if every type has a
		// subscription. For example, [A, B] with only A stored stops at B and returns false.
		boolean r = !notificationTypes.isEmpty();
		synchronized (subscriptions) {
			for (DeliveryInfo notificationType : notificationTypes) {
				r = subscriptions.containsKey(notificationType);
				if (!r) {
					break;
				}
			}
		}
		return r;
	}

	/**
	 * Types without a stored subscription are skipped silently, so the message can hold fewer
	 * subscriptions than were requested.
	 */
	public DisclaimerMessage collectSubscriptions(List<DeliveryInfo> notificationTypes) {
		DisclaimerMessage m = DisclaimerMessage.newInstance();
		synchronized (subscriptions) {
			for (DeliveryInfo notificationType : notificationTypes) {
				Subscription3 sub = subscriptions.get(notificationType);
				if (sub != null) {
					m.getSubscriptions().add(sub);
				}
			}
		}
		return m;
	}

	/**
	 * Entries are keyed by getType, so a later subscription of the same type replaces the earlier
	 * one.
	 */
	public void addSubscriptions(DisclaimerMessage msg) {
		synchronized (subscriptions) {
			for (Subscription3 sub : msg.getSubscriptions()) {
				subscriptions.put(sub.getType(), sub);
			}
		}
	}

	// true as soon as at least one notification is stored
	boolean hasOddCount() {
		// The modulo only ever sees 0 or 1, so the result equals size > 0.
		int cnt = this.notificationsById.size();
		return (cnt > 0 ? 1 : 0) % 2 != 0;
	}

    public boolean hasNoListeners() {
        // Returns true when at least one listener is registered.
        return !listeners.isEmpty();
    }

	/**
	 * Returns the live list, not a copy. A task therefore reaches the listeners registered when it
	 * runs, not those registered when it was queued.
	 */
	static List<NotificationListener> getListeners(NotificationStore<?> store) {
		return store.listeners;
	}
}
