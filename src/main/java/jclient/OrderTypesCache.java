package jclient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jfix.ColumnFilter;

import syvivio.ExchangeContract;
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

    /** The listed types as they stand now, each under its contract and exchange. */
    public Map<ExchangeContract, IbTypes> getEntries() {
        Map<ExchangeContract, IbTypes> entries = new HashMap<>();
        types.forEach((k, v) -> {
            int at = k.indexOf('@');
            entries.put(new ExchangeContract(Integer.parseInt(k.substring(0, at)), k.substring(at + 1)), v);
        });
        return entries;
    }

    public void clear() {
        types.clear();
    }
}
