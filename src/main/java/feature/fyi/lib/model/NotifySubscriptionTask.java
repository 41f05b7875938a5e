/*
 * Runnable queued by NotificationStore.updateNotification. It hands the changed stored
 * notification, tagged SUBSCRIPTION, to each listener current at run time, and logs per-listener
 * failures without stopping.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;

class NotifySubscriptionTask implements Runnable {

	final NotificationStore owner;
	final FYINotification notification;
	
	NotifySubscriptionTask(NotificationStore owner, FYINotification notification) {
		this.owner = owner;
		this.notification = notification;
	}
	
	@Override
	public void run() {
		for (NotificationListener listener : NotificationStore.getListeners(owner)) {
			try {
				listener.onNotificationUpdated(IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, notification);
			} catch (Exception ex) {
				LoggerProvider.getInstance().getLogger().error( ex);
			}
		}
	}

}
