package trader.order.confirm.muni;

import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.SecdefCallback;

import jfix.ColumnFilter;

import jsecdef.SecdefResponse;

import jutils.StringUtils;

/**
 * The request for the definitions of the bonds quoted beside a bond order, asked by the bond's
 * security id through the session's contract service. The reply goes to the consumer; a failed
 * request hands it null, so the caller goes on with the bond alone.
 */
class ComparableBondsRequest implements SecdefCallback {
    private final String securityId;
    private volatile Consumer<SecdefResponse> consumer;

    ComparableBondsRequest(String securityId) {
        this.securityId = securityId;
    }

    /** Sends the request; the consumer gets the reply, or null when the request fails. */
    void request(ClientContext session, Consumer<SecdefResponse> consumer) {
        this.consumer = consumer;
        session.getContractService().requestContracts(securityId, ColumnFilter.BOND, null, this);
    }

    @Override
    public void process(SecdefResponse response) {
        consumer.accept(response);
    }

    @Override
    public void failed(String reason) {
        StringUtils.warning("Comparable bonds request for " + securityId + " failed: " + reason);
        consumer.accept(null);
    }
}
