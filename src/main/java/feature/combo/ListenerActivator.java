/*
 * Sets busy on each of the owner's notifications that has no schedule; scheduled ones keep their
 * current flag.
 */
package feature.combo;

class ListenerActivator implements Runnable {
	final RequestService owner;

	ListenerActivator(RequestService owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String[] STATE = TradingHours.state();
		for (RequestNotification notification : RequestService.notifications(owner)) {
			if (STATE == null) {
				if (notification.getSchedule() == null) {
					notification.setBusy(true);
				}
			}
			else {
				notification.setBusy(true);
			}
			if (STATE == null) {
				continue;
			}
			break;
		}
	}
}
