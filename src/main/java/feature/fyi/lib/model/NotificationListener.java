/*
 * Receives three kinds of store events: count changes carrying the previous and new counts that
 * NotifyCountUpdateTask passes, batches of newly added notifications, and single updated
 * notifications. Each event is tagged with an update kind.
 */
package feature.fyi.lib.model;

import java.util.List;

public interface NotificationListener {
	
	void onCountUpdated(IFYINotificationListener$CountUpdateType TotalChange, IFYINotificationListener$NotficationTypeUpdate countNew, int updated, int total);

	void onNotificationsAdded(IFYINotificationListener$NotficationTypeUpdate topic, List<FYINotification> additions);

	void onNotificationUpdated(IFYINotificationListener$NotficationTypeUpdate topic, FYINotification updates);

}
