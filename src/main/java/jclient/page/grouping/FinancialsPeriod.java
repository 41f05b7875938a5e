package jclient.page.grouping;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import jcolumn.sort.SortDirection;

import jtable.row.RowGroup;

/**
 * Drives the grouped page it is made for: refreshes, re-sorting after a full reload and
 * scrolling to a row all run later on the event thread, through the tasks of this package.
 */
public class FinancialsPeriod {

	private final GroupingPage page;
	/** Set when the page's grouping mode must be set anew on the next refresh. */
	private final AtomicBoolean reloadPending = new AtomicBoolean();

	public FinancialsPeriod(GroupingPage page) {
		this.page = page;
	}

	/** Refreshes the page soon; the grouping mode is set anew when no row is selected then. */
	public void requestRefresh() {
		reloadPending.set(true);
		SwingUtilities.invokeLater(new OwnerRefreshTask(this));
	}

	/** Reloads the page in full soon, keeping its sort keys. */
	public void requestSortedReload() {
		SwingUtilities.invokeLater(new ReloadTask(this));
	}

	/** Selects the row and scrolls it into view soon. */
	public void scrollToRow(int rowIndex) {
		SwingUtilities.invokeLater(new ScrollToRowTask(this, rowIndex));
	}

	/** The order groups are shown in. */
	public Comparator<RowGroup> groupComparator() {
		return new RowComparator(this);
	}

	/** Reloads the page now; see GroupingPage.reload. */
	public void reload(boolean full, boolean keepRows) {
		page.reload(full, keepRows);
	}

	static GroupingPage portfolioOf(FinancialsPeriod owner) {
		return owner.page;
	}

	static AtomicBoolean reloadFlag(FinancialsPeriod owner) {
		return owner.reloadPending;
	}

	/** The page's sort keys before a reload changes them. */
	static LinkedHashMap<Object, SortDirection> sortSnapshot(FinancialsPeriod owner) {
		return owner.page.getSortOrder();
	}

	/**
	 * Puts back the saved sort keys when the reload changed them; true when it did, so the page
	 * must be reloaded once more in the saved order.
	 */
	static boolean restoreSort(FinancialsPeriod owner, LinkedHashMap<?, ?> saved, LinkedHashMap<Object, SortDirection> current) {
		if (saved == null || saved.equals(current)) {
			return false;
		}
		LinkedHashMap<Object, SortDirection> keys = new LinkedHashMap<>();
		for (java.util.Map.Entry<?, ?> e : saved.entrySet()) {
			if (e.getValue() instanceof SortDirection) {
				keys.put(e.getKey(), (SortDirection) e.getValue());
			}
		}
		owner.page.setSortOrder(keys);
		return true;
	}
}
