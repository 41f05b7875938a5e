package jclient.currency;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jfix.PendingRequest;

/**
 * The cash requests of the connection that wait for their reply, by the key the reply is matched
 * with. A request is put here before it is sent and taken out when its reply arrives.
 */
public class FinancialValue {

    private final Map<String, PendingRequest> pending = new ConcurrentHashMap<>();

    /** The waiting requests by key. */
    public Map<String, PendingRequest> getCurrencies() {
        return pending;
    }
}
