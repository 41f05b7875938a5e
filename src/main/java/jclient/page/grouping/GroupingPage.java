package jclient.page.grouping;

import java.util.LinkedHashMap;
import java.util.Map;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.sort.RowSortStrategy;
import jcolumn.sort.SortDirection;
import jcolumn.sort.SortableModel;

import portfolio.RefreshMode;

/**
 * A page whose rows are shown in groups (by account, expiry, trade date ...). Besides the rows it
 * keeps the grouping mode chosen for it, whether its rows may be sorted, the sort keys in use and
 * how much the next refresh rebuilds.
 */
public class GroupingPage extends BlotterComponent implements SortableModel {

	private volatile int mode;
	private volatile boolean sortable = true;
	private volatile RefreshMode refreshMode = RefreshMode.DEFAULT;
	private final LinkedHashMap<Object, SortDirection> sortKeys = new LinkedHashMap<>();
	private final TradeDateIndex indexer = new TradeDateIndex();

	public GroupingPage(String pageName) {
		super(pageName);
	}

	/** The view index of the selected row; -1 when no row is selected. */
	public int getCursorIndex() {
		return getTable().getSelectedRow();
	}

	/** The grouping mode of the page (a page option number, 0 for none). */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Marks the page as having its rows, so it can be shown and edited. */
	public void setReady(boolean ready) {
		getState().setReady(ready);
	}

	/**
	 * Fills the page again: with full the rows are built anew from the session's data, otherwise
	 * the rows are kept and drawn again. keepRows keeps the rows the page holds while reloading.
	 */
	public void reload(boolean full, boolean keepRows) {
		if (full) {
			reloadRows(keepRows);
		}
		refresh(refreshMode, full);
	}

	/** The model of the page's table: the page itself. */
	public GroupingPage getTableModel() {
		return this;
	}

	@Override
	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	@Override
	public boolean supports(RowSortStrategy strategy) {
		return sortable && strategy != null;
	}

	/** Sets how much refreshes rebuild, and refreshes the page that way; force rebuilds the rows. */
	public void setRefreshMode(RefreshMode refreshMode, boolean force) {
		this.refreshMode = refreshMode != null ? refreshMode : RefreshMode.DEFAULT;
		refresh(this.refreshMode, force);
	}

	/** The sort keys in use, in order: column key and direction. A copy. */
	public synchronized LinkedHashMap<Object, SortDirection> getSortOrder() {
		return new LinkedHashMap<>(sortKeys);
	}

	/** Replaces the sort keys. */
	public synchronized void setSortOrder(Map<Object, SortDirection> keys) {
		sortKeys.clear();
		if (keys != null) {
			sortKeys.putAll(keys);
		}
	}

	/** The trade dates the page groups its rows by. */
	public TradeDateIndex getIndexer() {
		return indexer;
	}

	/**
	 * The last trade date (yyyyMMdd) of the session's executions per underlying: the executions of
	 * a contract and of the derivatives on it share one date.
	 */
	public static class TradeDateIndex {
		/** The date of contracts without an execution. */
		public static final int DEFAULT_TRADE_DATE = 20000101;

		/** The latest trade date of the contract's underlying, or DEFAULT_TRADE_DATE. */
		public int indexOf(Contract2 contract) {
			if (contract == null) {
				return DEFAULT_TRADE_DATE;
			}
			String key = keyOf(contract);
			int last = DEFAULT_TRADE_DATE;
			for (talrenex.DataRow row : ClientContext.getInstance().tradeData().executions().rows()) {
				String rowKey = row.getContract() != null ? keyOf(row.getContract()) : row.getSymbol();
				Integer date = jutils.StringUtils.toDateKey(row.getTradeDate());
				if (date != null && date > last && key.equals(rowKey)) {
					last = date;
				}
			}
			return last;
		}

		private static String keyOf(Contract2 contract) {
			return contract.getSecondary().getSymbol();
		}
	}
}
