package trader.common.order;

import javax.swing.table.TableModel;

import jclient.Order;
import jclient.TableRow;

import trader.common.data.table.PortfolioDataModel;
import trader.common.data.table.TableModelHolder;
import trader.configuration.data.TraderConfig;

/**
 * Base of the order models that work next to the model of a panel: they take the panel's columns
 * and data, show the orders they accept and tell their view of each order row they add.
 */
public abstract class BaseOrderTableModel extends DestinationTreeModel {

    private final TableModel panel;
    private final OrderView view;

    protected BaseOrderTableModel(TableModel panel, OrderView view, TraderConfig config) {
        super(columnsOf(panel), config, null, dataOf(panel));
        this.panel = panel;
        this.view = view;
    }

    private static TableModelHolder columnsOf(TableModel panel) {
        return panel instanceof DestinationTreeModel ? ((DestinationTreeModel) panel).getColumnModel() : null;
    }

    private static PortfolioDataModel dataOf(TableModel panel) {
        return panel instanceof DestinationTreeModel ? ((DestinationTreeModel) panel).getDataModel() : null;
    }

    /** The model of the panel this model works next to. */
    public TableModel getPanel() {
        return panel;
    }

    public OrderView getView() {
        return view;
    }

    /** Whether the model takes the order: any order it does not show yet. */
    public boolean accepts(Order order) {
        return order != null && indexOf(order) < 0;
    }

    /** Adds a row for the order when the model accepts it, then reports the new row. */
    @Override
    public void addOrder(Order order) {
        if (!accepts(order)) {
            return;
        }
        super.addOrder(order);
        int index = indexOf(order);
        if (index >= 0) {
            onOrderAdded(getRow(index));
        }
    }

    /** Called for each order row added: the view is told that the row was inserted. */
    protected void onOrderAdded(TableRow row) {
        int index = row == null ? -1 : indexOfRow(row);
        if (index >= 0) {
            fireTableRowsInserted(index, index);
        }
    }
}
