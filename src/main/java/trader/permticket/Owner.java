package trader.permticket;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * Finds the permanent order ticket a tab window shows.
 */
class Owner {

	/**
	 * The ticket the window shows: its selected tab when that is a ticket, else its first ticket
	 * tab; null for no window or a window without a ticket.
	 */
	static TicketWindow getTicketWindow(ActivatableContainer container) {
		if (container == null) {
			return null;
		}
		Tab selected = container.getSelectedTab();
		if (selected instanceof TicketWindow) {
			return (TicketWindow) selected;
		}
		for (Tab tab : container.getTabs()) {
			if (tab instanceof TicketWindow) {
				return (TicketWindow) tab;
			}
		}
		return null;
	}
}
