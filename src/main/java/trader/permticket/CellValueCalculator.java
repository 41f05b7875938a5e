package trader.permticket;

/**
 * The ticket window's refresh, run on the event thread: the controller refreshes the ticket.
 */
class CellValueCalculator implements Runnable {
	final TicketWindow window;

	CellValueCalculator(TicketWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.getController().refresh();
	}
}
