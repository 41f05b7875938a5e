/*
 * Window predicate that, with no mode flag, accepts only activatable containers holding a ticket
 * window whose ticket model reports isStale for the stored order and account id.
 */
package trader.permticket;

import jclient.Order;
import jclient.Window2;

import trader.common.WindowPredicate;
import trader.tab.ActivatableContainer;

class PermTicketFilter implements WindowPredicate {
	final Order client;
	final long accountId;
	final Owner owner;

	PermTicketFilter(Owner owner, Order client, long accountId) {
		this.owner = owner;
		this.client = client;
		this.accountId = accountId;
	}

	/**
	 * Accepts containers whose ticket last dispatched the order with this stamp; that ticket
	 * takes the order.
	 */
	@Override
	public boolean test(Window2 window) {
		String flag = OrderEntryMode.getFlag();
		boolean isContainer = window instanceof ActivatableContainer;
		if (flag != null) {
			return isContainer;
		}
		if (!isContainer) {
			return false;
		}
		TicketWindow ticket = Owner.getTicketWindow((ActivatableContainer) window);
		// A container without a ticket window is rejected before its model is read.
		return ticket != null && ((PositionEntry) ticket.getModel()).getTicketModel().isStale(client, accountId);
	}
}
