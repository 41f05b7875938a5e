package trader.quotedetails;

import jclient.OrderRow;
import jclient.TableRow;

import jtable.basic.TableView;

/**
 * The quote details a table offers for its rows: a position sidecar beside the table, kept by
 * the quote details window manager, that shows the row it was opened for.
 */
public class QuoteDetails {
	private final QuoteDetailsWindowManager manager;

	public QuoteDetails(QuoteDetailsWindowManager manager) {
		this.manager = manager;
	}

	public QuoteDetailsWindowManager getManager() {
		return manager;
	}

	/**
	 * Shows the row's details in the table's sidecar, opening it when the table has none. Only
	 * order and position rows have details.
	 */
	public void showFor(TableRow row, TableView<?> table) {
		if (row instanceof OrderRow) {
			manager.showSidecarFor((OrderRow) row, table);
		}
	}

	/** Whether the table's window shows a sidecar. */
	public boolean isOpenFor(TableView<?> table) {
		return manager.hasSidecar(table);
	}

	/** Shows the table's sidecar again with fresh data, when its window shows one. */
	public void refresh(TableView<?> table) {
		manager.refreshSidecarFor(table);
	}

	/** Closes the sidecar of the table's window. */
	public void closeFor(TableView<?> table) {
		manager.closeSidecarFor(table);
	}
}
