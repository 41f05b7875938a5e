package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jfix.ColumnFilter;

import syvivio.IbTypes;

/**
 * The order types the server listed per contract and exchange. A contract not listed yet has the
 * types its security type allows by default.
 */
public class OrderTypesCache {
    private final Map<String, IbTypes> types = new ConcurrentHashMap<>();

    private static String key(int conid, String exchange) {
        return conid + "@" + (exchange == null ? "" : exchange.toUpperCase());
    }

    /** The types of the contract on the exchange. */
    public IbTypes typesFor(int conid, String exchange, ColumnFilter secType) {
        IbTypes listed = types.get(key(conid, exchange));
        return listed != null ? listed : IbTypes.fromSettings(secType);
    }

    /** Records the types the server listed for the contract on the exchange. */
    public void put(int conid, String exchange, IbTypes listed) {
        if (listed == null) {
            types.remove(key(conid, exchange));
        } else {
            types.put(key(conid, exchange), listed);
        }
    }

    public void clear() {
        types.clear();
    }
}
