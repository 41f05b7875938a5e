package jconnection.service;

/**
 * One end point of a data service: the exchange key it serves and whether a connection to it
 * is up. DEFAULT_SOCKET stands for the main server connection, whose host and port come from
 * the connection settings, so it carries no address of its own.
 */
public class ServiceSocket {

    public static final ServiceSocket DEFAULT_SOCKET = new ServiceSocket(null);

    private final ExchangeKey exchangeKey;
    private volatile boolean connected;

    public ServiceSocket(ExchangeKey exchangeKey) {
        this.exchangeKey = exchangeKey;
    }

    public ExchangeKey getExchangeKey() {
        return exchangeKey;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isDefault() {
        return this == DEFAULT_SOCKET;
    }

    @Override
    public String toString() {
        return isDefault() ? "ServiceSocket[main]" : "ServiceSocket[" + exchangeKey + (connected ? " connected" : "") + "]";
    }
}
