package trader.rebalance.portfolio;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderCreatedCallback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Sends the cash order of a rebalance row as it was made; a notice instead of an order is logged. */
class PercentLookup implements OrderCreatedCallback {
    private static final Logger LOG = LogManager.getLogger(PercentLookup.class);

    final CurrencyRebalanceRow row;

    PercentLookup(CurrencyRebalanceRow row) {
        this.row = row;
    }

    @Override
    public void orderCreated(Order order, String notice) {
        if (notice != null || order == null) {
            LOG.warn("cash order for {} not sent: {}", row.getCurrencyName(), notice);
            return;
        }
        ClientContext.getInstance().getOrderRouter().submit(order, null);
        row.refreshRow();
    }
}
