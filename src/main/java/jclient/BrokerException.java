package jclient;

/**
 * A value the server or the market data should give is not available, e.g. there is no price to
 * compute an order's value with.
 */
public class BrokerException extends Exception {

    public BrokerException( String message) {
        super( message);
    }

    public BrokerException( String message, Throwable cause) {
        super( message, cause);
    }
}
