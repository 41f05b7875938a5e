/*
 * Runnable queued by NotificationStore.addNotifications. It delivers one batch to each listener
 * current at run time and logs any listener failure without stopping the loop.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import java.util.List;

class NotifyTypeUpdateTask implements Runnable {

	final NotificationStore owner;
	final IFYINotificationListener$NotficationTypeUpdate update;
	final List notifications;
	
	NotifyTypeUpdateTask(NotificationStore owner, IFYINotificationListener$NotficationTypeUpdate update, List notifications) {
		this.owner = owner;
		this.update = update;
		this.notifications = notifications;
	}
	
	@Override
	public void run() {
		for (NotificationListener listener : NotificationStore.getListeners(owner)) {
			try {
				listener.onNotificationsAdded(update, notifications);
			} catch (Exception ex) {
				LoggerProvider.getInstance().getLogger().error( ex);
			}
		}
		// The list is cleared after every listener has run, so a listener that keeps the list
		// beyond its callback must copy it first.
		notifications.clear();
	}
	
}
