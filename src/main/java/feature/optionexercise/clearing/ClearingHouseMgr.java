package feature.optionexercise.clearing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * The client service that knows the clearing houses and which one clears a contract, found by
 * the contract's exchange.
 */
public class ClearingHouseMgr {

    /** The name the service is registered under. */
    public static final String SERVICE_NAME = "ClearingHouseMgr";

    private final Map<String, ClearingHouse> byExchange = new ConcurrentHashMap<>();

    /** Adds or replaces a clearing house for each exchange it clears. */
    public void register(ClearingHouse house) {
        for (String exchange : house.getExchanges()) {
            byExchange.put(exchange.toUpperCase(), house);
        }
    }

    public void clear() {
        byExchange.clear();
    }

    /** The clearing house of the contract's exchange; null when none is known. */
    public ClearingHouse getClearingHouse(Contract2 contract) {
        if (contract == null) {
            return null;
        }
        String exchange = contract.getExchange();
        return exchange != null ? byExchange.get(exchange.toUpperCase()) : null;
    }

    public List<ClearingHouse> getClearingHouses() {
        return new ArrayList<>(new java.util.LinkedHashSet<>(byExchange.values()));
    }
}
