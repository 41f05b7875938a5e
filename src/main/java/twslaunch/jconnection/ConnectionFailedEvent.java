package twslaunch.jconnection;

import jconnection.service.ExchangeKey;

/**
 * A connection to the host serving an exchange's data could not be made, with the error that
 * stopped it.
 */
public class ConnectionFailedEvent {

    private final ExchangeKey exchangeKey;
    private final Exception exception;

    public ConnectionFailedEvent(ExchangeKey exchangeKey, Exception exception) {
        this.exchangeKey = exchangeKey;
        this.exception = exception;
    }

    /** The exchange whose host failed. */
    public ExchangeKey getExchangeKey() {
        return exchangeKey;
    }

    /** The error; null when none was given. */
    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "connection failed for " + exchangeKey + (exception == null ? "" : ": " + exception.getMessage());
    }
}
