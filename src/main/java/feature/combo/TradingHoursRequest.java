package feature.combo;

import jclient.Order;

import jfix.ExchangeInfo;

/**
 * A one-time request for the trading hours of an order's contract or of one market; the answer
 * goes to the callback. Built on RequestBuilder and sent through the client's request service.
 */
public final class TradingHoursRequest {

    private final RequestBuilder builder;

    public TradingHoursRequest(RequestCallback callback) {
        this.builder = new RequestBuilder(callback);
    }

    /** Asks for the hours of the order's contract. */
    public TradingHoursRequest forOrder(Order order) {
        builder.withOrder(order);
        return this;
    }

    /** Asks for the hours of the contract's market. */
    public TradingHoursRequest forContract(jclient.Contract2 contract) {
        builder.withContract(contract);
        return this;
    }

    /** Asks for the hours of the market. */
    public TradingHoursRequest market(ExchangeInfo market) {
        builder.withContract(market);
        return this;
    }

    /** Sends the request through the current client's request service. */
    public void send() {
        builder.start();
    }
}
