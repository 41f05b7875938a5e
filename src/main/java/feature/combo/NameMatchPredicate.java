package feature.combo;

import jclient.Contract2;

import jfix.ExchangeInfo;

/**
 * Loads the trading hours of one contract once; the callback is told the hours when they arrive.
 * Sent through the client's request service by a RequestBuilder.
 */
public final class NameMatchPredicate {

    private final RequestBuilder builder;

    public NameMatchPredicate(RequestCallback callback) {
        this.builder = new RequestBuilder(callback);
    }

    /** The contract whose hours are loaded (a contract is viewed on its exchange). */
    public NameMatchPredicate forContract(Contract2 contract) {
        builder.withContract((ExchangeInfo) contract).withName(String.valueOf(contract));
        return this;
    }

    /** Starts loading through the current client's request service. */
    public void start() {
        builder.start();
    }
}
