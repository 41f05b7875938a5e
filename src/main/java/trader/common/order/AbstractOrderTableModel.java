package trader.common.order;

import trader.common.data.table.PortfolioDataModel;
import trader.common.data.table.TableModelHolder;
import trader.configuration.data.TraderConfig;

/**
 * Base of the order table models of the tools: a subclass gives the controller that sends and
 * cancels its orders, and may make its rows read-only.
 */
public abstract class AbstractOrderTableModel extends DestinationTreeModel {

    protected AbstractOrderTableModel(TableModelHolder columns, TraderConfig config, ClearingHandler clearingHandler,
            PortfolioDataModel dataModel) {
        super(columns, config, clearingHandler, dataModel);
    }

    @Override
    protected final OrderTableController createOrderManager(TraderConfig config, ClearingHandler clearingHandler) {
        return createController(config, clearingHandler);
    }

    /** Makes the controller of the table's orders; called once, while the model is built. */
    protected OrderTableController createController(TraderConfig config, ClearingHandler clearingHandler) {
        return new DefaultOrderTableController(this, clearingHandler, config);
    }

    /** True when no cell of the table can be edited. */
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return !isReadOnly() && super.isCellEditable(row, column);
    }
}
