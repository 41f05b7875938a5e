/*
 * Abstract base for blotter views that list cross orders; subclasses supply the column ids and the
 * row type. The constructor registers a DefinitionSource observer on the blotter's order events,
 * and detach removes it. Incoming orders go through addItems: those passing orderFilter become
 * rows through addOrder, which skips orders already present by RowKey; the rest get this view as a
 * listener, and update retries them when they change. The layout is a temporary copy of the
 * default layout with the subclass columns, wrapped in a tickets layout proxy when the blotter
 * uses a BlotterTicketsLayout. Submitted orders get the base mouse handling, and the others get an
 * order popup menu.
 */
package feature.blotter.crossorder;

import feature.blotter.BlotterContext;
import feature.blotter.BlotterContext2;
import feature.blotter.BlotterFrame;
import feature.blotter.BlotterRow;
import feature.blotter.BlotterWindowTracker;
import feature.blotter.BlotterWindowTracker.BlotterComponent;
import feature.blotter.ItemSource;
import feature.blotter.OrderRules;
import feature.blotter.tickets.BlotterTicketsLayout;
import feature.blotter.tickets.BlotterTicketsLayoutProxy;

import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenuItem;

import feature.blotter.BlotterSettings;
import jclient.Order;
import jclient.OrderCreator;
import jclient.OrderRow;
import jclient.popup.OrderPopupMenu;

import jcolumn.Layout;

import jfix.FixCrossType;

import pelbetec.selection.Context;

import belvalio.NamedDefaultKey;

import jutils.Alerts;

import trader.common.data.table.RowKey;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.order.OrderOptions;

abstract class CrossOrderLayoutBase extends BlotterContext2
{
    private OrderPopupMenu popup;
    /**
     * Held so that detach can remove the same instance it registered.
     */
    private final Observer observer;
    
    @Override
    public boolean isStandalone() {
        return false;
    }
    
    protected abstract int[] visibleColumns();
    
    /**
     * Default is no extra columns; an empty array makes insertExtraColumns a no-op.
     */
    protected int[] extraColumns() {
        return new int[0];
    }
    
    protected abstract BlotterRow createRow(final Order order, final CrossOrderLayoutBase owner);
    
    public CrossOrderLayoutBase(final BlotterContext blotterContext, final OrderRules orderRules, final OrderOptions orderOptions, final BlotterSettings settings, final boolean standalone) {
        super(blotterContext, orderRules, orderOptions, settings, standalone);
        this.observer = new DefinitionSource(this);
        getBlotter().getOrderEvents().addObserver(this.observer);
    }
    
    @Override
    protected void installPopup() {
        // The popup holds the column header menu plus a menu item for the CROSS_ORDERS blotter
        // component.
        final JMenuItem item = BlotterFrame.createMenuItem(this, BlotterWindowTracker.BlotterComponent.CROSS_ORDERS);
        getTable().layoutPopupAdapter(new ColumnHeaderMenu(this, getTable(), item, Context.BLOTTER, false, false));
    }
    
    /**
     * Does nothing; rows arrive through addItems and update instead.
     */
    @Override
    protected void addOrders(final Order... array) {
    }
    
    @Override
    public OrderKind getOrderType() {
        return OrderKind.CROSS;
    }
    
    @Override
    public void detach() {
        getBlotter().getOrderEvents().deleteObserver(this.observer);
        super.detach();
    }
    
    private void applyLayout(final Layout layout) {
        final Layout copy = layout.copy();
        copy.setTemporary(true);
        addColumns(copy, this.visibleColumns());
        getClientContext().getSettings().getLayoutStore().put(this.getTable().page(), this.wrapLayout(copy));
    }
    
    /**
     * Copies the default layout so the original is not changed, marks the copy temporary, appends
     * the visible columns and then the extra columns at the end.
     */
    @Override
    protected Layout createLayout(final BlotterContext blotterContext) {
        final Layout copy = blotterContext.getDefaultLayout().copy();
        copy.setTemporary(true);
        addColumns(copy, this.visibleColumns());
        insertExtraColumns(copy, this.extraColumns());
        return this.wrapLayout(copy);
    }
    
    /**
     * With a null DataSource.getState(), the popup is created once and later calls return at once;
     * register runs only on the call that creates it with register set.
     */
    private void showPopup(final boolean register) {
        final boolean hasState = DataSource.getState() != null;
        if (!hasState) {
            if (this.popup != null) {
                return;
            }
            this.popup = new OrderPopupMenu(this.getBlotter().getHotkeyHandler());
            if (!register) {
                return;
            }
        }
        this.popup.register();
    }
    
    @Override
    protected void handleMouse(final MouseEvent mouseEvent) {
        final int rowAtPoint = this.getTable().rowAtPoint(mouseEvent.getPoint());
        final boolean hasState = DataSource.getState() != null;
        // A negative row means the click was outside any row, so nothing happens.
        if (rowAtPoint < 0) {
            return;
        }
        final OrderRow row = this.getTable().layoutModel().getRow(rowAtPoint);
        if (!hasState) {
            // Submitted orders get the base blotter handling; the popup is only for orders not yet
            // submitted.
            if (row.getOrder().isSubmitted()) {
                super.handleMouse(mouseEvent);
                return;
            }
            this.showPopup(true);
        }
        this.popup.showAt(this.getTable(), row.getOrder(), mouseEvent.getPoint(), null, null, null);
    }
    
    @Override
    public void addItems(final ItemSource source, final Order... array) {
        final boolean hasState = DataSource.getState() != null;
        // When DataSource.getState() is null, each order passing orderFilter is added now; each
        // failing order gets this view as a listener so update can add it later.
        for (final Order order : array) {
            if (hasState) {
                this.addOrder(order);
                order.addListener((Observer)this);
                return;
            }
            if (!this.orderFilter.comply(order)) {
                order.addListener((Observer)this);
            }
            else {
                this.addOrder(order);
            }
        }
    }
    
    @Override
    public void update(final Observable observable, final Object o) {
        // The notification argument must be the Order itself, because it is cast without a check.
        final Order order = (Order)o;
        final boolean hasState = DataSource.getState() != null;
        if (!hasState) {
            if (!this.orderFilter.comply(order)) {
                return;
            }
            // Once the order passes the filter, the listener is removed before adding, so the
            // order is added only once through this path.
            order.removeListener(this);
        }
        this.addOrder(order);
    }
    
    @Override
    public void submitOrder(final Order order, final OrderCreator orderCreator, final boolean primaryFlag, final boolean secondaryFlag, final OrderOptions orderOptions) {
        // Turns off the creator's confirm step, then submits through the order manager with a
        // ButtonActionHandler that carries the order, both flags and the options.
        orderCreator.setConfirmRequired(false);
        getClientContext().getOrderManager().submit(order.getContract(), orderCreator, new ButtonActionHandler(this, order, primaryFlag, secondaryFlag, orderOptions));
    }
    
    @Override
    public void selectOrder(final Order order) {
        final boolean hasState = DataSource.getState() != null;
        final int row = this.getModel().indexOf(order);
        final int column;
        if (hasState) {
            column = row;
        }
        else {
            // An order missing from the model shows the ORDER_NOT_FOUND alert and selects nothing.
            if (row == -1) {
                Alerts.show(this, Tags.ORDER_NOT_FOUND);
                return;
            }
            // Picks the layout column with id 3130. If the layout lacks it, indexOfId returns -1 and
            // nothing is selected.
            column = this.getModel().getColumnLayout().indexOfId(3130);
        }
        if (column >= 0) {
            this.getTable().selectCell(row, column);
        }
    }
    
    @Override
    public OrderCreator createOrderCreator(final Order order, final NamedDefaultKey namedDefaultKey, final boolean primaryFlag, final boolean secondaryFlag) {
        final OrderCreator creator = super.createOrderCreator(order, namedDefaultKey, primaryFlag, secondaryFlag);
        // Cross creators get cross flag '0' and the STANDARD cross type; a null creator is
        // returned unchanged.
        if (DataSource.getState() == null && creator != null) {
            creator.setCrossFlag('0');
            creator.getFixOrder().setCrossType(FixCrossType.STANDARD);
        }
        return creator;
    }
    
    protected void addOrder(final Order order) {
        final OrderRow existing = this.getModel().findRow(new RowKey(order));
        // A RowKey lookup makes repeated adds of the same order a no-op; otherwise the row is
        // added, the model resorted, and a data change fired so the table repaints in sorted
        // order.
        if (DataSource.getState() == null && existing == null) {
            this.getModel().addRow(this.createRow(order, this));
            this.getModel().resort();
            this.getModel().fireTableDataChanged();
        }
    }
    
    /**
     * Appends the column ids in array order when DataSource.getState() is null.
     */
    private static void addColumns(final Layout layout, final int[] array) {
        final boolean hasState = DataSource.getState() != null;
        int i = 0;
        while (i < array.length) {
            layout.addColumn(array[i]);
            ++i;
            if (hasState) {
                break;
            }
        }
    }
    
    private static void insertExtraColumns(final Layout layout, final int[] array) {
        if (DataSource.getState() != null || array != null) {
            if (array.length <= 0) {
                return;
            }
            // Appends the extra columns after the last existing column.
            layout.insertColumns(layout.getColumnCount(), array);
        }
    }
    
    private Layout wrapLayout(final Layout layout) {
        final boolean hasState = DataSource.getState() != null;
        final Layout current = this.getBlotter().getTicketLayout();
        if (hasState) {
            return current;
        }
        // With a tickets layout, the new layout is combined with it through
        // BlotterTicketsLayoutProxy; any other ticket layout leaves the new layout as it is.
        if (current instanceof BlotterTicketsLayout) {
            try {
                return new BlotterTicketsLayoutProxy(layout, (BlotterTicketsLayout)this.getBlotter().getTicketLayout());
            }
            catch (CloneNotSupportedException e) {
                // Falls back to the plain layout when the tickets layout can't be cloned.
                return layout;
            }
        }
        return layout;
    }
}
