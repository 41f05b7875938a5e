/*
 * Tracks which page of the context's watchlist registry is selected, by index, and answers
 * questions about that page: its table, selected rows and row objects, contracts, order, account
 * and flags. Selection changes go through selectIndex, which stores the index, notifies Observable
 * observers, optionally refreshes the selection manager, refreshes pending pages, syncs the
 * list-page flag and records activity for the old and new page. Page getters look the page up by
 * selectedIndex on each call rather than caching it. Hotkeys go to a ClearingHandler page's target
 * or to the current table. A lazily created PageState is kept until clearState.
 */
package trader.tab;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Observable;

import feature.mainwin.MainWindowUpdater;

import jclient.CustomTable;
import jclient.Contract2;
import jclient.AppContext;
import jclient.PageState;
import jclient.WatchlistRow;
import jclient.WatchlistRegistry;
import jclient.Order;
import jclient.page.CompletedOrdersTable;
import jclient.TableRow;
import jclient.ChangeableRow;
import jclient.ContractRow;
import jclient.ListPage;
import jclient.BlotterComponent;
import jclient.page.PageView;
import jclient.page.RefreshablePage;

import jfix.PendingType;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.ShowMarketScannerAction;
import pelbetec.ShowNewWindowsAction;
import pelbetec.ShowQuoteDetailsAction;
import pelbetec.HotkeyDispatcher;
import pelbetec.HotkeyTarget;
import pelbetec.selection.GroupSelector;

import jtable.row.PageActivityTracker;
import jtable.row.RowContainer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import scanner.ScanResultRow;

import trader.common.data.table.DataRow;
import trader.order.proc.OrderStatusUtil;

import twslaunch.jutils.StateSink;

public class PageTracker extends Observable {
	private static final Logger logger = LogManager.getLogger(PageTracker.class);
	/**
	 * Marks that no page or row is selected; both index fields start at this value.
	 */
	public static final int NO_INDEX = -1;
	/**
	 * Hotkey action classes that keep their caller-given target even when a current table exists;
	 * see handleHotkey.
	 */
	private static final List<Class<?>> tableExemptActions = new ArrayList<Class<?>>(Arrays.asList(ShowMarketScannerAction.class, ShowNewWindowsAction.class,
			ShowQuoteDetailsAction.class));

	private final AppContext context;
	/**
	 * Index of the selected page in the registry, or NO_INDEX; every current-page lookup reads it.
	 */
	private int selectedIndex = NO_INDEX;
	/**
	 * Changes only in selectIndex when the newly selected page is not ready yet, and
	 * onPageSelected compares incoming pages against it.
	 */
	private int visibleIndex = NO_INDEX;
	private PageState state;

	@Deprecated
	public int getSelectedIndex() {
		return selectedIndex;
	}

	private WatchlistRegistry getPageList() {
		return context.getWatchlistRegistry();
	}

	private static AppContext getMainContext() {
		return AppContext.getInstance();
	}

	public PageTracker(AppContext context) {
		this.context = context;
	}

	/**
	 * Pairs the selected page index with the selected row of its table, which is -1 when there is
	 * no table.
	 */
	public WatchlistRow getSelection() {
		return new WatchlistRow(selectedIndex, getSelectedRow());
	}

	public BlotterComponent getVisiblePage() {
		return getPageList().getPage(visibleIndex);
	}

	public void select(int tableIndex) {
		selectIndex(tableIndex, true);
	}

	/**
	 * Returns at once when the index is already selected, so repeated calls fire no notifications.
	 * prevPage is read before the index changes so both old and new pages reach the activity
	 * tracker afterward.
	 */
	public void selectIndex(final int pageIndex, final boolean defaultClearing) {
		if (selectedIndex == pageIndex) {
			return;
		}
		BlotterComponent prevPage = getCurrentPage();
		selectedIndex = pageIndex;
		final BlotterComponent currPage = getCurrentPage();
		// A ready page leaves the previous visible index in place; only a present, not-ready page
		// moves it.
		if (currPage != null && !currPage.getState().isReady()) {
			visibleIndex = pageIndex;
		}
		// Observers are told before the refresh steps, so they already see the new index while
		// pages are refreshed.
		notifyChanged();

		// select always passes true; callers of selectIndex can pass false to skip the selection
		// manager refresh.
		if (defaultClearing) {
			getPageList().getSelectionManager().refresh();
		}
		refreshPages();
		syncStates();
		PageActivityTracker.track(getCurrentPage());
		PageActivityTracker.track(prevPage);
		MainWindowUpdater.getInstance().update();
	}

	/**
	 * Refreshes the views of pending pages that implement RefreshablePage, skipping the whole pass
	 * when the selected page is a CompletedOrdersTable; exceptions are logged, not thrown, so
	 * selection still completes.
	 */
	private void refreshPages() {
		try {
			if (getPageList().getPage(selectedIndex) instanceof CompletedOrdersTable)
				return;
			for (int pageIndex = 0; pageIndex < getPageList().getPageCount(); pageIndex++) {
				BlotterComponent page = getPageList().getPage(pageIndex);
				if ((page != null) && page.isPending()) {
					PageView pageView = page.getPageView();
					if (pageView instanceof RefreshablePage) {
						((RefreshablePage)pageView).refresh();
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occurred", e);
		}
	}

	private void syncStates() {
		try {
			BlotterComponent page = getCurrentPage();
			// A null page gives false, since instanceof fails on null.
			context.getWatchlistRegistry().setListPage(page instanceof ListPage);
		} catch (Exception e) {
			logger.error("Exception occurred", e);
		}
	}

	public BlotterComponent getCurrentPage() {
		// A negative index returns null silently, but a non-negative index with no page is logged
		// first.
		BlotterComponent result = getPageList().getPage(selectedIndex);
		if (selectedIndex >= 0 && result == null) {
			logger.info("Error: no page with index " + selectedIndex);
		}
		return result;
	}

	/**
	 * Falls back to the registry's DAY pending page when no page exists at the selected index.
	 */
	public BlotterComponent getPageOrPending() {
		BlotterComponent result = getPageList().getPage(selectedIndex);
		if (result == null) {
			result = getPageList().getPendingPage(PendingType.DAY);
		}
		return result;
	}

	/** returns the table, or null if the current page is null */
	public CustomTable getCurrentTable() {
		BlotterComponent page = getCurrentPage();
		if (page == null) {
			return null;
		}
		CustomTable result = page.getTable();
		return result;
	}

	/** returns the selected row index, or -1 if the current page/table is null */
	public int getSelectedRow() {
		CustomTable currentTable = getCurrentTable();
		if (currentTable == null) {
			return -1;
		}
		int result = currentTable.getSelectedRow();
		return result;
	}

	/** returns the selected row indexes, or null if the current table is null */
	public int[] getSelectedRows() {
		CustomTable currentTable = getCurrentTable();
		if (currentTable == null) {
			return null;
		}
		int[] result = currentTable.getSelectedRows();
		return result;
	}

	/** returns the selected row, or null if the current page/table is null */
	public TableRow getSelectedItem() {
		BlotterComponent page = getCurrentPage();
		int row = getSelectedRow();
		// Example: with a page and selected row 3 this returns page.getRow(3); no selection gives
		// -1, which equals NO_INDEX, so null.
		return page == null || row == NO_INDEX ? null : page.getRow(row);
	}

	/* returns the rows of the current page, or an empty array if there is no current page */
	public TableRow[] getRows() {
		BlotterComponent page = getCurrentPage();
		if (page == null) {
			return new TableRow[0];
		}
		TableRow[] result = page.getRowArray();
		return result;
	}

	/** selects the given row in the current table */
	public void removePage(int selectedRow) {
		if (selectedRow == NO_INDEX) {
			logger.info("invalid selected row number");
			return;
		}
		CustomTable currentTable = getCurrentTable();
		if (currentTable == null) {
			logger.info("current table is null");
			return;
		}
		if (currentTable.getRowCount() <= selectedRow) {
			return;
		}
		currentTable.setRowSelectionInterval(selectedRow, selectedRow);
	}

	public ClickTraderTableModel getCurrentTab() {
		// Looks up the tab at the same index as the selected page, using the context's default tab
		// when none is found there.
		ClickTraderTableModel page = context.getTabs().getPageAt(selectedIndex);
		if (page != null)
			return page;
		return context.getDefaultTab();
	}

	/** keeps the selection in step after the page at the given index is removed */
	public void onPageRemoved(int pageIndex) {
		// Removing the selected page clears the selection and notifies; removing a later page
		// changes nothing; removing an earlier page shifts the selection down. Example: selected
		// 4, page 2 removed, so select(3) runs.
		if (selectedIndex == pageIndex) {
			selectedIndex = NO_INDEX;
			notifyChanged();
			return;
		}
		if (selectedIndex <= pageIndex)
			return;
		select(selectedIndex - 1);
	}

	public Contract2 getSelectedEc() {
		Contract2 result = null;
		int selectedRow = getSelectedRow();
		// With a selected row, the contract comes from the first of the four row types that
		// matches, in this order; any other row type gives null without consulting the page.
		if (selectedRow >= 0) {
			TableRow item = getCurrentPage().getRow(selectedRow);
			if (item instanceof ChangeableRow) {
				return item.getContract();
			}
			if (item instanceof ContractRow) {
				return ((ContractRow)item).getContract();
			}
			if (item instanceof DataRow) {
				return ((DataRow)item).getContract();
			}
			if (item instanceof ScanResultRow) {
				return ((ScanResultRow)item).getContract();
			}
			return result;
		}
		// With no selected row, a ClearingHandler page supplies its own contract.
		if (getCurrentPage() instanceof ClearingHandler) {
			ClearingHandler page = (ClearingHandler)getCurrentPage();
			result = page.getContract();
		}
		return result;
	}

	public Contract2[] getSelectedEcs() {
		int[] selectedRows = getSelectedRows();
		if (selectedRows == null) {
			return new Contract2[0];
		}

		BlotterComponent page = getCurrentPage();
		Contract2[] elements = page.getContracts(selectedRows);
		// Contracts of the selected rows pass through GroupSelector.select before being returned;
		// with no table the result is an empty array, not null.
		elements = GroupSelector.select(elements);
		return elements;
	}

	public Order getSelectedRowInfo() {
		TableRow item = getSelectedItem();
		if (item == null) {
			return null;
		}
		return item.getOrder();
	}

	/**
	 * Returns false when nothing is selected, otherwise the page's isPending flag.
	 */
	public boolean onPendingPage() {
		boolean result = true;
		if (selectedIndex < 0) {
			result = false;
		} else {
			BlotterComponent page = getPageList().getPage(selectedIndex);
			result = page.isPending();
		}
		return result;
	}

	/**
	 * Uses the context's default account spec when there is no current page.
	 */
	public AccountSpec getAccountSpec() {
		BlotterComponent page = getCurrentPage();
		if (page == null) {
			return context.getDefaultAccountSpec();
		}
		AccountSpec result = page.getAccountSpec();
		return result;
	}

	/**
	 * Same pattern as onPendingPage, reporting the page's isApi flag.
	 */
	public boolean onApiPage() {
		boolean result = true;
		if (selectedIndex < 0) {
			result = false;
		} else {
			BlotterComponent page = getPageList().getPage(selectedIndex);
			result = page.isApi();
		}
		return result;
	}

	public boolean onPortfolioOrderPage() {
		boolean result = true;
		if (selectedIndex < 0) {
			result = false;
		} else {
			BlotterComponent page = getPageList().getPage(selectedIndex);
			result = page.isPortfolioOrder();
		}
		return result;
	}

	public void closeCurrentPage() {
		BlotterComponent page = getPageList().getPage(selectedIndex);
		if (page != null) {
			context.getTabs().closePage(page);
		}
	}

	/**
	 * Resets the shared order status, removes the selected page from the registry, and returns
	 * true when the status is not busy afterward; the finally block resets the status again
	 * whatever the outcome.
	 */
	public boolean hasPendingOrder() {
		OrderStatusUtil entryStatus = AppContext.getInstance().getOrderStatusHolder().getStatus();
		entryStatus.reset();

		getPageList().removeAt(selectedIndex);
		try {
			return !entryStatus.isBusy();
		} finally {
			entryStatus.reset();
		}
	}

	/** dispatches the hotkey action to the current page's target or to the current table */
	public void handleHotkey(HotkeyAction action, Object target, EventObject event) {
		CustomTable table = getCurrentTable();
		BlotterComponent page = getCurrentPage();
		// A ClearingHandler page takes priority: its own target replaces the given one when
		// non-null, and the table is never used.
		if (page instanceof ClearingHandler) {
			try {
				ClearingHandler quotePage = (ClearingHandler)getCurrentPage();
				target = quotePage.getTarget() != null ? quotePage.getTarget() : target;
				HotkeyDispatcher.dispatch(action, new HotkeyTarget(target, event));
				return;
			} catch (Exception ex) {
				logger.error("Exception occurred", ex);
				return;
			}
		}
		try {
			// Otherwise the current table becomes the target except for exempt actions, which keep
			// the given target; with no table every action keeps the given target.
			if (table != null && tableExemptActions.contains(action.getClass())) {
				// exempt actions keep the given target
			} else {
				target = table != null ? table : target;
			}
			HotkeyDispatcher.dispatch(action, new HotkeyTarget(target, event));
		} catch (Exception e) {
			logger.error("Exception occurred", e);
		}
	}

	public HotkeyMgr getHotkeyMgr() {
		return context.getHotkeyMgr();
	}

	/** notifies the observers of a change */
	private void notifyChanged() {
		setChanged();
		notifyObservers();
	}

	public void onPageSelected(Object obj) {
		// Acts only when the desktop config is enabled and the object is a TableRow whose table is
		// a BlotterComponent at an index other than visibleIndex; then it logs the mismatch and
		// selects that page.
		if (!getMainContext().getDesktopConfig().isEnabled() || !(obj instanceof TableRow)) {
			return;
		}

		RowContainer table = ((TableRow)obj).getTable();
		int visibleIndex = this.visibleIndex;

		if (!(table instanceof BlotterComponent) || (((BlotterComponent)table).getIndex() == visibleIndex)) {
			return;
		}

		// Logged as null when no page exists at visibleIndex.
		String visibleTitle = "null";
		if (getPageList().getPage(visibleIndex) != null) {
			visibleTitle = getPageList().getPage(visibleIndex).getTitle();
		}
		String msg = "Page " + ((BlotterComponent)table).getTitle() + " doesn't match last visible page selection: " + visibleTitle;
		logger.info(msg);
		select(((BlotterComponent)table).getIndex());
	}

	/** dump some state to the given sink */
	public void dump(StateSink sink) {
		// Writes the current page's own dump, then the selected row and contract, between BEGIN
		// and END markers.
		sink.write("BEGIN - PageTracker DUMP");

		BlotterComponent currentPage = getCurrentPage();
		if (currentPage == null) {
			sink.write("NULL current page");
		} else {
			currentPage.dump(sink, 0);
		}

		// and now the selection state
		TableRow sel = getSelectedItem();
		if (sel == null) {
			sink.write("NULL selected row");
		} else {
			sink.write("  selected row: " + sel);
		}

		Contract2 ec = getSelectedEc();
		if (Contract2.isEmpty(ec)) {
			sink.write("NULL selected ec");
		} else {
			sink.write("  selected ec: " + ec);
		}

		sink.write("END - PageTracker DUMP");
	}

	/** returns the cached state, creating it when needed */
	public PageState getState() {
		// Built on first request and kept until clearState, after which the next call builds a new
		// one.
		if (state == null) {
			state = new PageState();
		}
		return state;
	}

	/** force the cached state to null */
	public void clearState() {
		state = null;
	}
}
