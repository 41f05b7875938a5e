package jclient;

import java.util.List;

import jfix.ColumnFilter;
import jfix.OrderOrigins;

/**
 * The origins the session offers for orders of a security type. Every origin is offered where
 * the session allows choosing it for the type ("origins.STK"), or for all types ("origins");
 * otherwise only the customer origin.
 */
public class OriginProvider {

    private final ClientContext session;

    public OriginProvider(ClientContext session) {
        this.session = session;
    }

    /** Whether the session lets the user choose an origin at all. */
    public boolean isAvailable() {
        return session.getFeatures().isEnabled("origins");
    }

    /** The origin names offered for orders of the security type. */
    public List<String> originsFor(ColumnFilter type) {
        boolean all = isAvailable() || type != null && session.getFeatures().isEnabled("origins." + type.getCode());
        return OrderOrigins.names(all);
    }
}
