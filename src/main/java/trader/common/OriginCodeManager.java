package trader.common;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Order;
import jclient.OriginProvider;

import jfix.OrderOrigins;

import trader.order.OrderOrigin;

/**
 * The origin codes (FIX tag 204 names) an order can be given, from the origins its session offers.
 */
public final class OriginCodeManager {

    private OriginCodeManager() {
    }

    /**
     * The origin names offered for the order booked to the account; null when there is no order or
     * no account yet. Orders a model made (a source that is not the client's own entry) keep the
     * customer origin only.
     *
     * @param byType    whether an origin choice the session allows for the order's security type
     *                  only counts too
     * @param allowFirm whether origins other than the customer one may be offered at all
     */
    public static List<String> getOriginCodes(Order order, String account, OrderOrigin source,
            boolean byType, boolean allowFirm) {
        if (order == null || account == null || account.isEmpty()) {
            return null;
        }
        ClientContext session = ClientContext.current();
        boolean all = allowFirm && (source == null || source.isClient());
        if (!all || session == null) {
            return OrderOrigins.names(false);
        }
        OriginProvider provider = session.originProvider();
        List<String> names = byType ? provider.originsFor(order.getSecType())
                : OrderOrigins.names(provider.isAvailable());
        return new ArrayList<>(names);
    }
}
