package jclient;

/**
 * A contract id together with the exchange it is routed to.
 */
public interface ExchangeRoute {

    /** The contract id. */
    int getConid();

    /** The exchange of the route. */
    String getExchange();
}
