package feature.partitions.ui;

import java.util.function.Supplier;

import feature.activitymonitor.ActivityMonitorConfig;
import feature.partitions.Model2;

import jclient.ClientContext;
import jclient.Order;

import trader.order.OrderKind;

/**
 * The row of a model the user buys into. While a buy runs it keeps the order the buy started
 * from (dropped when the buy is cancelled); new rows are made as the kind of order the source
 * gives.
 */
class BaseParser extends ModelGroupRow {
    /** The order the running buy started from; null when none runs or it was cancelled. */
    Order request;

    /** The kind of order new rows of the model are made as. */
    final Supplier<OrderKind> source;

    BaseParser(PartitionTableModel page, ActivityMonitorConfig config, Model2 scope, int rowIndex, Model2 globalRoot,
            Supplier<OrderKind> source) {
        super(page, config, scope, rowIndex, globalRoot);
        this.source = source;
    }

    /** Starts a buy from the order: the contract lookup's outcome goes to the callback made here. */
    PartitionBuyCallback startBuy(Order order) {
        request = order;
        return new PartitionBuyCallback(this);
    }

    static ClientContext getApplication() {
        return ClientContext.getInstance();
    }
}
