package jclient;

import jsecdef.SecdefResponse;

/**
 * Gets the server's security definition answers for the contracts of a portfolio table.
 */
public interface PortfolioTableListener {

    void process( SecdefResponse response);
}
