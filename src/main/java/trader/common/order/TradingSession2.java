package trader.common.order;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

import jcolumn.Layout;

import pelbetec.selection.Context;

import belvalio.IContentProvider;

import jtable.basic.TableView;
import jtable.layout.ColumnResizeStrategy;

import jutils.pattern.functor.Transformer2;

import trader.common.activity.ActivityConfig;
import trader.common.data.table.PortfolioDataModel;
import trader.common.data.table.TableModelHolder;
import trader.order.OrderOptions;

/**
 * The trading part of a window's activity section: it takes the symbols the user enters in the
 * section's order table and keeps the rows they name, with the section's settings.
 */
public class TradingSession2 implements PortfolioDataModel, trader.action.ActionTarget {

    private final ActivityConfig config;
    private final List<TableRow> rows = new CopyOnWriteArrayList<>();
    private volatile boolean released;

    public TradingSession2(ActivityConfig config) {
        this.config = config;
    }

    public ActivityConfig getConfig() {
        return config;
    }

    private volatile DestinationTreeModel orderModel;
    private final Destinations destinations = new Destinations();

    /** Takes the model of the session's order table, as the window's config made it. */
    public void setOrderModel(DestinationTreeModel orderModel) {
        this.orderModel = orderModel;
    }

    /** Where the session's orders go: the rows of its order table with their order manager. */
    public Destinations getDestinations() {
        return destinations;
    }

    /** The order table of the session as a tree of destinations. */
    public final class Destinations {
        /** The model of the session's order table; null before the window's config made it. */
        public DestinationTreeModel getTree() {
            return orderModel;
        }
    }

    /** Keeps the row the entered symbol names, unless the session was released. */
    @Override
    public void acceptSymbol(String symbol, TableRow row, SymbolInfo info) {
        if (released || row == null || rows.contains(row)) {
            return;
        }
        rows.add(row);
    }

    /** The rows entered so far, in entry order. */
    public List<TableRow> getEnteredRows() {
        return new java.util.ArrayList<>(rows);
    }

    /** Drops the rows; symbols entered later are ignored. */
    public void release() {
        released = true;
        rows.clear();
    }

    public boolean isReleased() {
        return released;
    }

    private volatile SessionOrderTable table;
    private volatile SessionTablePanel tablePanel;
    private final SessionNavigator navigator = new SessionNavigator(this);
    private volatile IContentProvider contentProvider;
    private volatile Context priceContext;
    private volatile Object ownerPage;
    private volatile Component ownerPanel;

    /**
     * Builds the session's order table: its columns from the layout as the strategy selects them,
     * in the font type's font; the hookup is applied to the new table.
     */
    public void initView(IContentProvider contentProvider, Layout layout, ColumnResizeStrategy resizeStrategy,
            FontType fontType, Transformer2<TableView<?>, Void> hookupFactory, Context priceContext) {
        this.contentProvider = contentProvider;
        this.priceContext = priceContext;
        TableModelHolder columns = new TableModelHolder(layout, resizeStrategy);
        columns.rebuild();
        DestinationTreeModel model = orderModel;
        if (model == null) {
            model = new DestinationTreeModel(columns, config != null ? config.getTraderConfig() : null, null, this);
            orderModel = model;
        }
        if (config != null && config.getContractSpec() != null) {
            model.setFilterContract(config.getContractSpec().getContract());
        }
        table = new SessionOrderTable(model, model.getColumnModel() != null ? model.getColumnModel() : columns);
        tablePanel = new SessionTablePanel(table);
        if (fontType != null) {
            applyFont(fontType.font());
        }
        if (hookupFactory != null) {
            hookupFactory.apply(table);
        }
    }

    public IContentProvider getContentProvider() {
        return contentProvider;
    }

    public Context getPriceContext() {
        return priceContext;
    }

    /** The order table; null before initView. */
    public SessionOrderTable getTable() {
        return table;
    }

    /** The model of the order table; null before initView or setOrderModel. */
    public DestinationTreeModel getTableModel() {
        return orderModel;
    }

    /** The panel showing the order table; null before initView. */
    public SessionTablePanel getTablePanel() {
        return tablePanel;
    }

    /** The component the activity section shows as its orders tab. */
    public Component getOrdersComponent() {
        return tablePanel;
    }

    public SessionNavigator getNavigator() {
        return navigator;
    }

    /** The window page and panel the section sits in; the actions toggle their activity panel. */
    public void setOwner(Object page, Component panel) {
        this.ownerPage = page;
        this.ownerPanel = panel;
    }

    public Object getOwnerPage() {
        return ownerPage;
    }

    public Component getOwnerPanel() {
        return ownerPanel;
    }

    /**
     * The divider location nearest the given one that shows the order table's header and whole
     * rows; the location itself before the table is made.
     */
    public int dividerLocationFor(int location) {
        SessionOrderTable t = table;
        if (t == null || t.getRowHeight() <= 0) {
            return location;
        }
        int header = t.calculateTableHeight(0);
        int rows = Math.max(0, Math.round((float) (location - header) / t.getRowHeight()));
        return t.calculateTableHeight(rows);
    }

    public void applyFont(Font font) {
        SessionOrderTable t = table;
        if (font == null || t == null) {
            return;
        }
        t.setFont(font);
        t.setRowHeight(Math.max(1, t.getFontMetrics(font).getHeight() + 2));
        if (t.getTableHeader() != null) {
            t.getTableHeader().setFont(font);
        }
        if (tablePanel != null) {
            tablePanel.refreshLayout(false);
        }
    }

    public void applyColor(Color color) {
        SessionOrderTable t = table;
        if (color != null && t != null) {
            t.setBackground(color);
        }
    }

    /** Shows the rows of the order table again from scratch. */
    public void reloadData() {
        DestinationTreeModel model = orderModel;
        if (model != null) {
            model.refreshAllRows();
            model.fireTableDataChanged();
        }
    }

    /** Repaints the order table with the rows' current values. */
    public void refreshContent() {
        DestinationTreeModel model = orderModel;
        if (model != null && model.getRowCount() > 0) {
            model.fireTableRowsUpdated(0, model.getRowCount() - 1);
        }
    }

    /** Adds a row for the order to the order table, unless the session was released. */
    public void addOrder(Order order) {
        DestinationTreeModel model = orderModel;
        if (!released && model != null) {
            model.addOrder(order);
        }
    }

    /** The options with every created order added to the session's order table. */
    public OrderOptions applyOptions(OrderOptions options) {
        return new SessionOrderOptions(this, options, null);
    }

    /** As above, for the orders the filter lets through. */
    public OrderOptions applyOptions(OrderOptions options, OrderFilter orderFilter) {
        return new SessionOrderOptions(this, options, orderFilter);
    }

    /** The contract the session trades, for the client's contract registry. */
    public Contract2 getRegistration() {
        return config != null && config.getContractSpec() != null ? config.getContractSpec().getContract() : Contract2.EMPTY;
    }

    private final Stats stats = new Stats();

    /** What the session's trading counted. */
    public Stats getStats() {
        return stats;
    }

    /** Counts of the session's trading actions. */
    public static final class Stats {
        private final java.util.concurrent.atomic.AtomicInteger orders = new java.util.concurrent.atomic.AtomicInteger();

        /** Counts one handled order. */
        public void recordOrder() {
            orders.incrementAndGet();
        }

        public int getOrderCount() {
            return orders.get();
        }
    }
}
