package trader.rebalance.data;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import jfix.FixDimensionTransferRequest;

import trader.common.order.ClearingHandler;
import trader.common.order.OrderTableController;
import trader.configuration.data.TraderConfig;

/**
 * Order manager of a rebalance table. Submitted transfers wait until they are transmitted, when
 * each goes to the server; a waiting transfer can be cancelled, a transmitted one cannot.
 */
public class TypeSelectAction extends OrderTableController {

    private final Set<FixDimensionTransferRequest> pending = new LinkedHashSet<>();

    public TypeSelectAction(RebalanceOrderModel model, ClearingHandler handler, TraderConfig config) {
        super(model, handler, config);
    }

    /** Stages the transfers to be transmitted. */
    public synchronized void submitOrders(Collection<FixDimensionTransferRequest> requests) {
        pending.addAll(requests);
    }

    /** Drops staged transfers that were not transmitted yet. */
    public synchronized void cancelOrders(Collection<FixDimensionTransferRequest> requests) {
        pending.removeAll(requests);
    }

    /** Sends the staged transfers among the given ones to the server; those not sent stay staged. */
    public synchronized void transmitOrders(Collection<FixDimensionTransferRequest> requests) {
        for (FixDimensionTransferRequest request : requests) {
            if (pending.contains(request) && RebalanceOrderModel.getTradingClient().send(request)) {
                pending.remove(request);
            }
        }
    }

    /** Whether the transfer waits to be transmitted. */
    public synchronized boolean isPending(FixDimensionTransferRequest request) {
        return pending.contains(request);
    }
}
