package ixnorel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;
import jclient.record.ApiAccess;

import rallero.TopQuote;

/**
 * The API access of each contract's market data fields, as the server reported it. A field no
 * report covered yet is UNKNOWN.
 */
public class holdingsExpiriesKey {

    private final Map<String, ApiAccess> access = new ConcurrentHashMap<>();

    private static String keyOf(Contract2 contract, TopQuote field) {
        return contract.getKey() + "|" + field;
    }

    /** The access to the field of the contract; UNKNOWN before the server reported it. */
    public ApiAccess getAccess(Contract2 contract, TopQuote field) {
        if (contract == null || field == null) {
            return ApiAccess.UNKNOWN;
        }
        return access.getOrDefault(keyOf(contract, field), ApiAccess.UNKNOWN);
    }

    /** Keeps the access the server reported for the field of the contract. */
    public void setAccess(Contract2 contract, TopQuote field, ApiAccess value) {
        if (value == null || value == ApiAccess.UNKNOWN) {
            access.remove(keyOf(contract, field));
        } else {
            access.put(keyOf(contract, field), value);
        }
    }

    /** Drops every report, e.g. when the session ends. */
    public void clear() {
        access.clear();
    }
}
