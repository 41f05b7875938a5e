/*
 * Orders table that lives inside a parent page; most questions about filters, account scope,
 * loaded state, contracts and selection are answered by delegating to that parent. Inserted rows
 * must be of an accepted class (open-order rows while open, summary rows under the default sort)
 * and must pass the order filter. Inserts, updates and removals each refresh the shared
 * OrdersStateTracker. setOpen attaches the panel to the parent as its orders page and reloads when
 * needed; on close it detaches the panel, drops all rows and releases the parent's page id.
 * Contract details are never loaded here.
 */
package portfolio;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jalrotor.AccountScope;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.LoggerProvider;
import jclient.OpenOrderRow;
import jclient.Order;
import jclient.OrderRow;
import jclient.page.ContractDetails;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.LayoutKeys;

import pelbetec.selection.Context;

import belvalio.ShowOrderType;

import jtable.layout.ColumnResizeStrategy;

import jutils.Sink;

import trader.common.data.table.SummaryTableRow;
import trader.common.tag.Tags;

/**
 * Table page listing the orders of its parent page.
 */
public class OrdersPanel extends BlotterComponent {

	/**
	 * Changed only through setOpen; it gates reloads, acceptance of open-order rows and the task
	 * queued after an insert.
	 */
	private boolean open;
	/**
	 * Shared tracker that is refreshed after inserts, updates and removals.
	 */
	private final OrdersStateTracker orderState;	

	@Override
    public boolean isOrdersPage() {
		return true;
	}

	@Override
    public boolean isFilterable() {
		return false;
	}

	@Override
    public boolean isGroupable() {
		return false;
	}

	@Override
    public boolean hasSummaryRow() {
		return false;
	}

	@Override
    public boolean isExportable() {
		return false;
	}

	@Override
    public boolean isShowingActiveOnly() {
		return getParentPage().isShowingActiveOnly();
	}

	@Override
    public ShowOrderType getShowOrderType() {
		return getParentPage().getShowOrderType();
	}

	@Override
    public boolean isShowingFilledOrders() {
		return getParentPage().isShowingFilledOrders();
	}

	@Override
    public boolean isShowingCancelledOrders() {
		return getParentPage().isShowingCancelledOrders();
	}

	@Override
    public boolean isAccountFiltered() {
		// Without a parent page, no account filter is reported.
		boolean ret = false;
		if (getParentPage() != null) {
			ret = getParentPage().isAccountFiltered();
		}
		return ret;
	}

	@Override
    public AccountScope getAccountScope() {
		// Unlike most delegates here, this one checks for a missing parent and falls back to the
		// default scope.
		if (getParentPage() == null) {
			return AccountScope.DEFAULT;
		}
		return getParentPage().getAccountScope();
	}
	
	@Override
    public int getMaxOrders() {
		return getParentPage().getMaxOrders();
	}

	@Override
    public boolean acceptsOrder(Order order) {
		return getParentPage().acceptsOrder(order);
	}

	@Override
    public boolean containsOrder(Order order) {
		return getParentPage().containsOrder(order);
	}

	@Override
	protected boolean isParentDataPending() {
		return getParentPage().isDataPending();
	}
	
	@Override
    public boolean containsContract(Contract2 contract) {
		return getParentPage().containsContract(contract);
	}
	
	@Override
    public boolean isLoaded() {
		return getParentPage().isLoaded();
	}

	@Override
    public ContractDetails getContractDetails() {
		return getParentPage().getContractDetails();
	}
	
	@Override
	public Context getSelectionContext() {
		return getParentPage().getSelectionContext();
	}
	
	private PortfolioConfig getConfig() {
		return app().getSession().getPortfolioManager().getPortfolioConfig();
	}
	
	public boolean isTableReady() {
		return getParentPage().isLoaded();
	}
	
	public boolean hasPendingData() {
		return getParentPage().isDataPending();
	}
		
	@Override
	protected LoggerProvider createLoggerProvider() {
		return new LoggerProvider(getClass().getSimpleName(), true);
	}
	
	boolean isOpen() {
		return open;
	}
	/**
	 * Creates a new orders panel with the default column resize strategy.
	 */
	public OrdersPanel(Layout layout, BlotterComponent history, PortfolioContext pt, OrdersStateTracker orderState) {
		this(layout, ColumnResizeStrategy.AUTO_SIZE, history, pt, orderState);
	}
	
	/**
	 * Creates a new orders panel.
	 * @param history the parent page
	 * @param pt the portfolio context, or {@code null} for a default one
	 */
	public OrdersPanel(Layout layout, ColumnResizeStrategy columnResizeStrategy, BlotterComponent history, PortfolioContext pt, OrdersStateTracker orderState) {
		// A null context is replaced by a MissingContractDetailsColumn instance before it reaches
		// the base class.
		super(history, layout, columnResizeStrategy, false, pt == null ? new MissingContractDetailsColumn() : pt);
		setTitle(Tags.ORDERS.text());
		this.orderState = orderState;
	}
	
	public boolean isDefaultSort() {
		// Compared by reference with the constant, so a match needs that exact key object.
		return getLayout().getKey() == LayoutKeys.DEFAULT_SORT;
	}
		
	@Override
	protected void loadContractDetails(Sink<ContractDetails> theSink, boolean setAllDataLoaded) {
		// Not supported for this panel.
	}	

	@Override
	public void addOrder(Order order) {	
		// Orders are added directly only while the parent page is not yet loaded and the order
		// filter accepts them.
		if (!isLoaded() && getOrderFilter().accepts(this, order)) {
			super.addOrder(order);
		}
	}
	
	@Override
	public boolean acceptsRowClass(Class<? extends OrderRow> rowClass) {
		// Open-order rows count only while the panel is open, summary rows only under the default
		// sort layout, and every other class is refused.
		if (open && rowClass == OpenOrderRow.class) {
			return true;
		} else if (isDefaultSort() && (Class<?>) rowClass == SummaryTableRow.class) {
			return true;
		}
		return false;
	}

	
	@Override
	public void reloadRows(boolean isDeleted) {
		// A closed panel skips reloading entirely.
		if (!open) {
			return;
		}
		super.reloadRows(isDeleted);
	}
	
	protected boolean acceptsRow(OrderRow row) {
		boolean ok = acceptsRowClass(row.getClass()) && getOrderFilter().accepts(this, row.getOrder());			
		return ok;
	}
	
	@Override
	public int insertRow(Object object, int uniqueIdentifier) {
		OrderRow row = (OrderRow) object;
		boolean accepted = acceptsRow(row);
		if (!accepted) {
			// Rejected rows return -1 and leave the tracker untouched.
			return -1;
		}		
		int res = super.insertRow(row, uniqueIdentifier);		
		// The tracker is marked changed, recomputed and then told to notify, in that order, so
		// listeners read the updated state.
		orderState.setChanged(true);
		orderState.update();
		orderState.fireChanged();
		// A ControlFlags2 task for the new row index is queued only when the panel is open, its
		// top JFrame is the main frame, and that frame is active.
		Container parentMostFrame = SwingUtilities.getAncestorOfClass(JFrame.class, getComponent());
		JFrame activeFrame = app().getMainFrame();
		if (open) {
			if (activeFrame.isActive() && parentMostFrame == activeFrame) {				
				app().runLater(new ControlFlags2(this, res));	
			}		
		}		
		return res;
	}
	
	private Rectangle getCellBounds(int column, CustomTable table) {
		// An empty table has no first row to measure, so the result is null.
		if (table.getRowCount() <= 0) {
			return null;
		}
		BlotterComponent p = table.page();
		jtable.basic.IColumn cell = p.getColumnLayout().getColumnAt(column);
		if (cell != null) {
			// The layout column is mapped to its table index by header text, then the rectangle of
			// row 0's cell at that index is copied and returned.
			int columnTableIndex = p.getColumnIndex(cell.getHeaderText());
			Rectangle cellRect = table.getCellRect(0, columnTableIndex, true);
			return new Rectangle(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		} else {
			return null;
		}
	}
	
	private boolean matchesId(int id) {
		int playerId = getParentPage().getPageId();
		// An id matches the parent page itself or, for a PortfolioContext2 parent, its inner page
		// when there is one.
		if (playerId == id) {
			return true;
		}
		if (getParentPage() instanceof PortfolioContext2) {
		  BlotterComponent innerPage = ((PortfolioContext2) getParentPage()).getInnerPage();
		  if (innerPage != null && innerPage.getPageId() == id) {
		    return true;
		  }
		}
		return false;
	}

	@Override
	public void findContracts(Collection<Contract2> contractsToFind, boolean removeFound) {
		getParentPage().findContracts(contractsToFind, removeFound);
	}
	
	@Override
	public void addOpenOrder(Order order) {
		// Orders with a non-positive id, or already present, are skipped; a new one is appended
		// and reported as a single inserted last row.
		if (order.getOrderId() > 0 && indexOfOrder(order.getOrderId()) == -1) {
			appendRow(new OpenOrderRow(this, order, order.getDetails()));
			int last = getRowCount()-1;
			fireTableRowsInserted(last, last);
		}
	}
	
	@Override
	public void destroy() {
		setOpen(false);
		super.destroy();
	}
	
	void setOpen(boolean open) {
		// Repeating the current value does nothing, so closing twice does not release the page id
		// twice.
		if (this.open == open) {
			return;
		}
		this.open = open;
		if (!this.open) {
			// The remaining orders are logged before the rows are removed below.
			boolean isLoggable = LoggerProvider.isLoggable();
			if (isLoggable) {
				getLogger().debug("Closing Orders panel {}. Current account {}", getParentPage().getPageName(), app().getCurrentAccountId());
				for (int i = getRows().size(); i >= 0; i--) {
					OrderRow row = getRowAt(i);
					if (row == null) {
						continue;
					}				
					Order order = row.getOrder();
					if (!Order.isNull(order)) {
						getLogger().debug("- {}", order.getDescription());						
					}			
				}
			}								
			// On close the rows are dropped, the parent no longer points at this panel, and the
			// parent's page id is released with the page manager.
			removeAllRows();
			getParentPage().setOrdersPage((BlotterComponent) null);
			app().pageManager().release(getParentPage().getPageId());
		} else {
			getParentPage().setOrdersPage(this);
		}
		// After opening, rows are reloaded if the parent has not finished loading or the settings
		// ask for a reload every time; a close never gets here because open is false.
		if (this.open && (!getParentPage().isLoaded() || app().getSettings().isAlwaysReload())) {
			reloadRows(false);
		}		
	}
	
	@Override
	public Object removeRow(int id) {
		Object res = super.removeRow(id);
		// Removal and update recompute the tracker but, unlike insertRow, neither mark it changed
		// nor fire a notice.
		orderState.update();
		return res;
	}
	
	@Override
	public int updateRow(Object object, int id) {
		int res = super.updateRow(object, id);
		orderState.update();
		return res;
	}

	static ClientContext getApp() {
		return app();
	}

	/**
	 * Static bridge to the private matchesId, so other classes in the package can test an
	 * instance.
	 */
	static boolean matchesIdOf(OrdersPanel ordersPanel, int id) {
		return ordersPanel.matchesId(id);
	}

	static ClientContext getAppInstance() {
		return app();
	}

	static PortfolioConfig getConfigOf(OrdersPanel ordersPanel) {
		return ordersPanel.getConfig();
	}

	static Rectangle getCellBoundsOf(OrdersPanel ordersPanel, int column, CustomTable table) {
		return ordersPanel.getCellBounds(column, table);
	}

    /**
     * Every app() call looks up the ClientContext singleton at the moment it is called.
     */
    private static ClientContext app() {
        return ClientContext.instance();
    }
}
