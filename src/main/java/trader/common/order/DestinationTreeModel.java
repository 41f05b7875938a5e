package trader.common.order;

import jclient.OrderRow;

import jcolumn.Column;

import jtable.row.BaseRowTable;

import trader.common.data.table.PortfolioDataModel;
import trader.common.data.table.TableColumnEntry;
import trader.common.data.table.TableModelHolder;
import trader.configuration.data.TraderConfig;

/**
 * The rows of an order table, its columns from the table's column model, and the order manager
 * that sends and cancels its orders. Subclasses give their own order manager.
 */
public class DestinationTreeModel extends BaseRowTable {

    private final TableModelHolder columns;
    private final TraderConfig config;
    private final PortfolioDataModel dataModel;
    private final OrderTableController orderManager;

    public DestinationTreeModel(TableModelHolder table, TraderConfig config, ClearingHandler handler, PortfolioDataModel model) {
        this.columns = table;
        this.config = config;
        this.dataModel = model;
        this.orderManager = createOrderManager(config, handler);
    }

    /** Makes the order manager; called once, from the constructor. */
    protected OrderTableController createOrderManager(TraderConfig config, ClearingHandler handler) {
        return new OrderTableController(this, handler, config);
    }

    public OrderTableController getOrderManager() {
        return orderManager;
    }

    public TableModelHolder getColumnModel() {
        return columns;
    }

    public TraderConfig getConfig() {
        return config;
    }

    /** Where the positions and user input the table shows come from. */
    public PortfolioDataModel getDataModel() {
        return dataModel;
    }

    @Override
    public int getColumnCount() {
        return columns == null ? 0 : columns.getColumnCount();
    }

    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        TableColumnEntry entry = columns == null || column < 0 || column >= columns.getColumnCount() ? null : columns.getColumnAt(column);
        return entry == null ? null : entry.getColumn();
    }

    /** The rows in table order. */
    @Override
    public jtable.basic.RowCollection<OrderRow> getRows() {
        return getRowModel();
    }
}
