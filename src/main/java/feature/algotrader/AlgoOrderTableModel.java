/*
 * A read-only order table model whose cells can never be edited. Each order becomes an
 * OrderRowModel row, and the default order controller is built over this model with the given
 * clearing handler and configuration.
 */
package feature.algotrader;

import jclient.Order;
import jclient.OrderRow;

import trader.common.data.table.PortfolioDataModel;
import trader.common.data.table.TableModelHolder;
import trader.common.order.ClearingHandler;
import trader.common.order.DefaultOrderTableController;
import trader.common.order.OrderTableController;
import trader.configuration.data.TraderConfig;

/**
 * accDist Order table model
 */
class AlgoOrderTableModel extends trader.common.order.AbstractOrderTableModel {

    public AlgoOrderTableModel(TableModelHolder tableModelHolder, TraderConfig config,
                               ClearingHandler clearingHandler, PortfolioDataModel portfolioDataModel)
    {
        super( tableModelHolder, config, clearingHandler, portfolioDataModel);
    }


    /** @return false */
    @Override // AbstractOrderTableModel
    public boolean isCellEditable(int row, int column) {
        // Refuses edits for every row and column, matching isReadOnly below.
        return false;
    }


    @Override // AbstractOrderTableModel
    protected OrderTableController createController( TraderConfig config, ClearingHandler clearingHandler) {
        // The base class calls this to get the controller, passing the configuration and clearing
        // handler it was given.
        return new DefaultOrderTableController( this, clearingHandler, config);
    }


    @Override // AbstractOrderTableModel
    public OrderRow createRow( Order order) {
        // Each order gets its own OrderRowModel tied to this table model.
        return new OrderRowModel( this, order);
    }


    /** @return true */
    @Override // AbstractOrderTableModel
    public boolean isReadOnly() {
        return true;
    }

}
