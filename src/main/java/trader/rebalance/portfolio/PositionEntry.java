package trader.rebalance.portfolio;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jfix.PendingRequest;
import jfix.RebalanceCashRequest;

/**
 * A cash rebalance request as the session's order manager keeps it while it is pending: it leaves
 * the manager once its reply, or its failure, completes the request.
 */
class PositionEntry implements PendingRequest {

    private final RebalanceCashRequest request;

    PositionEntry(RebalanceCashRequest request) {
        this.request = request;
        // Removal is posted, so a request answered before the manager took it is still dropped.
        request.getFuture().whenComplete((result, error) -> SwingUtilities.invokeLater(this::onCompleted));
    }

    @Override
    public String getRequestId() {
        return request.getRequestId();
    }

    RebalanceCashRequest getRequest() {
        return request;
    }

    private void onCompleted() {
        ClientContext client = ClientContext.getInstance();
        if (client != null && client.getConnection() != null) {
            client.getConnection().getOrderManager().removePending(getRequestId());
        }
    }
}
