package trader.faModelAllocation;

import java.util.List;
import java.util.function.Predicate;

import jclient.Order;

import jfix.FixDimensionTransferRequest;

import trader.common.data.table.TableModelHolder;
import trader.common.order.DestinationTreeModel;
import trader.common.order.TradingSession2;

/**
 * The order table model of the allocation window: it shows the orders its filter lets through
 * and a row for each transfer the allocation accepted, as an order of the transfer's account.
 */
class FaModelOrderModel extends DestinationTreeModel implements ClearingHandler {
    private volatile Predicate<Order> filter;

    FaModelOrderModel(TableModelHolder table, FaModelAllocationConfig config, trader.common.order.ClearingHandler handler,
            TradingSession2 session) {
        super(table, config, handler, session);
    }

    @Override
    public void clear() {
        getRows().clear();
        fireTableDataChanged();
    }

    @Override
    public void reset() {
        filter = null;
        clear();
    }

    @Override
    public void setFilter(Predicate<Order> filter) {
        this.filter = filter;
    }

    @Override
    public Predicate<Order> getFilter() {
        return filter;
    }

    /** Adds the order unless the filter turns it away. */
    @Override
    public void addOrder(Order order) {
        Predicate<Order> f = filter;
        if (order != null && (f == null || f.test(order))) {
            super.addOrder(order);
        }
    }

    /** Adds an order row for each transfer: the transfer's asset, account, side and amount. */
    @Override
    public void addTransfers(List<FixDimensionTransferRequest> transfers) {
        if (transfers == null) {
            return;
        }
        for (FixDimensionTransferRequest transfer : transfers) {
            Order order = new Order(transfer.getAsset(), transfer.getAccount());
            order.setSide(transfer.getSign());
            order.setTotalQuantity(transfer.getAmount());
            super.addOrder(order);
        }
    }
}
