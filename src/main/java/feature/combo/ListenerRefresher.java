/*
 * Redelivers the owner's notifications. Unscheduled ones, and scheduled ones whose schedule is
 * active, are cleared of busy and delivered; inactive scheduled ones are skipped. This undoes the
 * busy flag that ListenerActivator sets.
 */
package feature.combo;

class ListenerRefresher implements Runnable {
	final RequestService owner;

	ListenerRefresher(RequestService owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String[] STATE = TradingHours.state();
		for (RequestNotification notification : RequestService.notifications(owner)) {
			if (STATE == null) {
				if (notification.getSchedule() != null) {
					if (STATE != null) {
						notification.deliver(owner);
					}
					else if (notification.getSchedule().isActive()) {
						notification.setBusy(false);
						notification.deliver(owner);
					}
				}
				else {
					notification.setBusy(false);
					notification.deliver(owner);
				}
			}
			else {
				notification.deliver(owner);
			}
			if (STATE == null) {
				continue;
			}
			break;
		}
	}
}
