package ia;

import jclient.ClientContext;

/**
 * Finds the trading session the orders for a portfolio go through.
 */
public class OrderSessions {

    /** The session of the portfolio; null for no portfolio or while the client is not connected. */
    public OrderSession getSession(PortfolioSource portfolio) {
        if (portfolio == null || !ClientContext.hasInstance() || !ClientContext.isConnected()) {
            return null;
        }
        return new OrderSession(ClientContext.getInstance());
    }
}
