/*
 * Runnable that looks up the ticket window of its watcher's container and asks that ticket's
 * controller to refresh; with no flag it returns quietly when no ticket is found.
 */
package trader.permticket;

/**
 * Refreshes the ticket of the watched container.
 */
class RefreshTask implements Runnable {
	final ContainerWatcher owner;

	RefreshTask(ContainerWatcher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String flag = OrderEntryMode.getFlag();
		TicketWindow ticket = Owner.getTicketWindow(owner.container);
		if (flag == null && ticket == null) {
			return;
		}
		ticket.getController().refresh();
	}
}
