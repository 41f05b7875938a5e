package trader.common.data.table;

import java.awt.event.MouseEvent;
import java.util.ListIterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Layout;

import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;
import jtable.layout.LayoutTableView;

import trader.order.OrderEntryHandler;
import trader.order.entry.OrderDialog$Action;

/**
 * A row that owns the rows of one order in a layout table: it is installed in and removed from
 * the table, follows changes of the table's layout, takes cell clicks and opens the order editors
 * for the rows the user picks.
 */
public class Owner extends OrderRow implements Observer {
    private final LayoutTableView<?> tab;
    private final Contract2 pivot;
    private volatile boolean installed;
    private volatile int selectedRow = -1;

    public Owner(LayoutTableView<?> tab, Order order) {
        this(tab, order, null);
    }

    /** A row whose values are shown relative to the pivot contract. */
    public Owner(LayoutTableView<?> tab, Order order, Contract2 pivot) {
        super(order);
        this.tab = tab;
        this.pivot = pivot;
        setModel(tab);
    }

    /** A row shown in a table that is not a layout view (e.g. a blotter model); it has no layout table. */
    public Owner(BaseRowTableModel<?> model, Order order) {
        this(model, order, null);
    }

    public Owner(BaseRowTableModel<?> model, Order order, Contract2 pivot) {
        super(order);
        this.tab = null;
        this.pivot = pivot;
        setModel(model);
    }

    /** The application session. */
    protected static ClientContext getApp() {
        return ClientContext.getInstance();
    }

    /** The session the row's order trades in. */
    public ClientContext getSession() {
        return ClientContext.getInstance();
    }

    /** The table the row is shown in. */
    public LayoutTableView<?> getTab() {
        return tab;
    }

    public Contract2 getPivot() {
        return pivot;
    }

    /** The layout of the table; null while the row is in none. */
    public Layout getLayout() {
        if (tab == null) {
            Object model = getModel();
            return model instanceof BaseRowTableModel ? ((BaseRowTableModel<?>) model).getLayout() : null;
        }
        return tab.getLayout();
    }

    /** Handles the order dialogs opened from the row; orders are accepted as entered by default. */
    protected OrderEntryHandler getEntryHandler() {
        return OrderEntryHandler.DEFAULT;
    }

    /** Whether orders may be entered from the row: the table takes order entry. */
    public boolean isOrderEntryEnabled() {
        return tab != null && tab.isOrderEntry();
    }

    /** Whether the row trades (places orders from its cells). */
    public boolean isTradingTable() {
        return false;
    }

    /** Whether the row's cells may be edited. */
    public boolean isEditableTable() {
        return false;
    }

    /** Puts the row in service: it redraws from now on. */
    public void install() {
        installed = true;
        fireChanged();
    }

    /** Takes the row out of service. */
    public void uninstall() {
        installed = false;
    }

    public boolean isInstalled() {
        return installed;
    }

    /** The table's layout or the order changed: the row draws itself again. */
    @Override
    public void update(Observable obs, Object arg) {
        fireChanged();
    }

    /** Redraws the row after its layout changed. */
    public void refreshLayout() {
        update(null, getLayout());
    }

    public synchronized void setSelectedRow(int row) {
        this.selectedRow = row;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    /** A click on a cell selects the row the cell is in. */
    public void onCellClicked(BaseRowTableModel model, IColumn col, MouseEvent ev) {
        if (model != null) {
            int index = model.getRowsFor(this).indexOf(this);
            setSelectedRow(index);
        }
    }

    /** The value the column shows for the row. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object getCellValue(BaseRowTableModel model, IColumn col) {
        return col == null ? null : col.getCellValue(model, this);
    }

    /**
     * Opens the order editors for the orders of the ids, on the event thread; each goes to the
     * entry handler as accepted.
     */
    public void openEditors(Order order, ListIterator<?> ids) {
        final OrderEntryHandler handler = getEntryHandler();
        while (ids != null && ids.hasNext()) {
            Object id = ids.next();
            Order target = id instanceof Number ? getSession().getOrderRegistry().findOrder(((Number) id).longValue()) : order;
            if (target != null) {
                final Order edited = target;
                SwingUtilities.invokeLater(() -> handler.onAction(edited, OrderDialog$Action.ACCEPT));
            }
        }
    }

    /** The context tickets made from the row are created in: the row's order. */
    public Order getTicketContext() {
        return getOrder();
    }

    /** The row leaves the table at the index: it stops listening and is released. */
    public void dispose(int row) {
        uninstall();
        release(row);
    }
}
