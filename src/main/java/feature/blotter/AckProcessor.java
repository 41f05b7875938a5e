package feature.blotter;

import jclient.Order;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Finishes the handling of orders the server acknowledged: an order processed fully is marked
 * processed, so it no longer counts as pending and the actions waiting for it run, and its
 * observers are told.
 */
public class AckProcessor {
    private static final Logger LOG = LogManager.getLogger(AckProcessor.class);

    /** Marks the acknowledged order processed and tells its observers; an order already processed is left as it is. */
    public void processFully(Order order) {
        if (order == null || order.isProcessed()) {
            return;
        }
        order.setProcessed(true);
        LOG.debug("Order with id: {} processed fully after its ack", Long.valueOf(order.getId()));
        order.fireChanged();
    }
}
