package jclient;

/**
 * A window that observes contracts and reports them to the server as its own.
 */
public interface IObservedEcClient {

    /** The kind of window the contracts are observed by. */
    enum ClientType { MONITOR, PORTFOLIO, SCANNER }
}
