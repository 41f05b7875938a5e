/*
 * Runnable queued by NotificationStore.notifyCountUpdate. It calls onCountUpdated on each listener
 * registered when it runs. An exception from one listener is logged and the remaining listeners
 * are still called.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;

class NotifyCountUpdateTask implements Runnable {

	/**
	 * Raw NotificationStore type, so the store's type argument plays no part here.
	 */
	final NotificationStore owner;
	final IFYINotificationListener$CountUpdateType type;
	final IFYINotificationListener$NotficationTypeUpdate update;
	final int previousCount;
	final int newCount;
	
	NotifyCountUpdateTask(NotificationStore owner, IFYINotificationListener$CountUpdateType type, IFYINotificationListener$NotficationTypeUpdate update, int previousCount, int newCount) {
		this.owner = owner;
		this.type = type;
		this.update = update;
		this.previousCount = previousCount;
		this.newCount = newCount;
	}
	
	@Override
	public void run() {
		for (NotificationListener listener : NotificationStore.getListeners(owner)) {
			try {
				// previousCount and newCount arrive in the listener's updated and total
				// parameters.
				listener.onCountUpdated(type, update, previousCount, newCount);
			} catch (Exception ex) {
				LoggerProvider.getInstance().getLogger().error( ex);
			}
		}
	}

}
