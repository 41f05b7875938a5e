package jsecdef;

import java.awt.Window;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.PortfolioTableListener;

import jfix.ColumnFilter;
import jfix.RequestBase;

/**
 * The secdef requests of a session: definition requests and chain requests, sent through the
 * session's connection and answered to the listener.
 */
public class SecdefRequests {

    private final ClientContext client;

    public SecdefRequests(ClientContext client) {
        this.client = client;
    }

    /** Asks for the definitions the request describes. */
    public void request(RequestBase request, PortfolioTableListener listener) {
        client.sendRequest(request, null, listener);
    }

    /**
     * Asks for the chain of the order's contract: the chain request, for the chain's security type
     * when one is given; failures are shown over the window.
     */
    public void requestChain(Contract2 order, ColumnFilter chainType, RequestBase chainRequest, Window window,
            PortfolioTableListener listener) {
        RequestBase request = chainRequest != null ? chainRequest.copy() : RequestBase.from(order);
        if (chainType != null) {
            request.setSecType(chainType);
        }
        client.sendRequest(request, window, listener);
    }
}
