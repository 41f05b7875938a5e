package jclient;

import jfix.FixUtils;

/**
 * The routes of the session: which exchange names mean the smart route, and the exchange orders
 * without an exchange of their own are routed to.
 */
public class ExchangeRoutes {
    private volatile String defaultExchange = "SMART";

    public boolean isSmart(String exchange) {
        return FixUtils.isSmart(exchange);
    }

    /** The exchange of the default route. */
    public String getExchange() {
        return defaultExchange;
    }

    public void setExchange(String exchange) {
        if (exchange != null && !exchange.trim().isEmpty()) {
            defaultExchange = exchange.trim();
        }
    }
}
