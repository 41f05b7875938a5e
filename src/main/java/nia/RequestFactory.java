package nia;

import java.util.function.DoubleConsumer;

import jclient.Contract2;

/**
 * Makes the one-time price requests of the term structure charts.
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    /**
     * A request for the mark price of the contract, handed to the consumer when it comes; the
     * request gives up after the timeout (in seconds). It starts when subscribed.
     */
    public static FinancialsPeriod create(Contract2 contract, DoubleConsumer consumer, int timeoutSeconds) {
        return new FinancialsPeriod(contract, consumer, timeoutSeconds);
    }
}
