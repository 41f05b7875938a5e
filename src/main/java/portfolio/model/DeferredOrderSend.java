package portfolio.model;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.OrderOptions;
import trader.order.OrderSink;

/**
 * Makes a model order on the event thread through the session's order service; the options are
 * told of the order made, or of null when none could be made.
 */
class DeferredOrderSend implements Runnable {

    private static final Logger logger = LogManager.getLogger(DeferredOrderSend.class);

    private final Contract2 contract;
    private final OrderCreator creator;
    private final OrderOptions callback;

    DeferredOrderSend(Contract2 contract, OrderCreator creator, OrderOptions callback) {
        this.contract = contract;
        this.creator = creator;
        this.callback = callback;
    }

    @Override
    public void run() {
        ClientContext.getInstance().getOrderService().createOrder(contract, creator, (order, notice) -> {
            if (notice != null)
                logger.warn("Model order for {}: {}", OrderAggregator.describeContract(contract), notice);
            callback.onOrderCreated(notice == null ? order : (Order) null, (OrderSink) null);
        });
    }
}
