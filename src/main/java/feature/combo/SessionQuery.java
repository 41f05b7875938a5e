package feature.combo;

import jclient.Contract2;

import jfix.ExchangeInfo;

/**
 * A one-time request for the trading sessions of a contract; the answer goes to the callback.
 * Built on RequestBuilder and sent through the client's request service.
 */
public final class SessionQuery {

    private final RequestBuilder builder;

    public SessionQuery(RequestCallback callback) {
        this.builder = new RequestBuilder(callback);
    }

    /** Asks for the sessions of the contract (a contract is viewed on its exchange). */
    public SessionQuery forContract(Contract2 contract) {
        builder.withContract((ExchangeInfo) contract);
        return this;
    }

    /** Sends the query through the current client's request service. */
    public void send() {
        builder.start();
    }
}
