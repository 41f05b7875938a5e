package trader.common.data.table;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.ContractIconLevel;
import jcolumn.ExchangeCurrency;

/**
 * A row of a data table that shows an order row: the contract columns read the contract, order
 * and states of the row it wraps.
 */
public class DataTableRow implements ExchangeCurrency {
    private volatile OrderRow row;

    public DataTableRow(OrderRow row) {
        this.row = row;
    }

    /** The order row this row shows; null once it was cleared. */
    public OrderRow getRow() {
        return row;
    }

    public void setRow(OrderRow row) {
        this.row = row;
    }

    @Override
    public Contract2 getContract() {
        OrderRow r = row;
        return r != null ? r.getContract() : Contract2.EMPTY;
    }

    @Override
    public Order getOrder() {
        OrderRow r = row;
        return r != null && r.getOrder() != null ? r.getOrder() : Order.NONE;
    }

    @Override
    public ContractIconLevel getIconLevel() {
        return ContractIconLevel.ALL;
    }

    @Override
    public boolean isAggregate() {
        OrderRow r = row;
        return r != null && r.isAggregateRow();
    }

    @Override
    public boolean isSpread() {
        OrderRow r = row;
        return r != null && r.isSpread();
    }
}
