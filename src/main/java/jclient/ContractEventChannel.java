/*
 * Keeps, for one contract, which subscribers follow each market data unit: subscribe puts a
 * subscriber in a concurrent set made on a unit's first use, and unsubscribe takes it out again.
 */
package jclient;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.record.MarketDataUnit;

/**
 * Who follows which market data of one contract: subscribers by market data unit.
 */
public class ContractEventChannel {

    /**
     * A unit's set stays in the map even once emptied, so hasSubscribers checks for members rather
     * than for the key.
     */
    private final Map<MarketDataUnit, Set<Object>> subscribers = new ConcurrentHashMap<>();

    public void subscribe( MarketDataUnit unit, Object subscriber) {
        if ( unit != null && subscriber != null) {
            // Adding the same subscriber twice keeps one entry, so one unsubscribe ends it.
            subscribers.computeIfAbsent( unit, u -> ConcurrentHashMap.newKeySet()).add( subscriber);
        }
    }

    public void unsubscribe( MarketDataUnit unit, Object subscriber) {
        Set<Object> set = unit == null ? null : subscribers.get( unit);
        if ( set != null) {
            set.remove( subscriber);
        }
    }

    public boolean hasSubscribers( MarketDataUnit unit) {
        Set<Object> set = unit == null ? null : subscribers.get( unit);
        return set != null && !set.isEmpty();
    }

    /** Someone follows the contract's P&L price. */
    public boolean hasPlPriceSubscribers() {
        return hasSubscribers( MarketDataUnit.PL_PRICE);
    }
}
