/*
 * Immutable value that identifies an option chain by expiry, multiplier, exchange set and
 * trading-class set. The sets are kept as sorted, unmodifiable copies, and all four fields feed
 * equals and hashCode, so keys built from the same data in any order match.
 */
package com.ib.odm.ia;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * One option chain of an underlying: the options of one expiry and multiplier, with the exchanges
 * they trade on and their trading classes.
 */
public final class OptionChainKey {

    private final String expiry;
    private final String multiplier;
    private final Set<String> exchanges;
    private final Set<String> tradingClasses;

    public OptionChainKey(String expiry, String multiplier, Set<String> exchanges, Set<String> tradingClasses) {
        this.expiry = expiry;
        // A null multiplier is stored as "", so equals can call multiplier.equals without a null
        // check. A null multiplier and an empty one therefore give equal keys.
        this.multiplier = multiplier == null ? "" : multiplier;
        this.exchanges = Collections.unmodifiableSet(new TreeSet<>(exchanges));
        this.tradingClasses = Collections.unmodifiableSet(new TreeSet<>(tradingClasses));
    }

    public String getExpiry() {
        return expiry;
    }

    public String getMultiplier() {
        return multiplier;
    }

    public Set<String> getExchanges() {
        return exchanges;
    }

    public Set<String> getTradingClasses() {
        return tradingClasses;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OptionChainKey)) {
            return false;
        }
        OptionChainKey k = (OptionChainKey) o;
        // Only the expiry can still be null here, hence Objects.equals for it alone.
        return Objects.equals(expiry, k.expiry) && multiplier.equals(k.multiplier)
            && exchanges.equals(k.exchanges) && tradingClasses.equals(k.tradingClasses);
    }

    @Override
    public int hashCode() {
        return Objects.hash(expiry, multiplier, exchanges, tradingClasses);
    }

    @Override
    public String toString() {
        // For example, expiry "20250620", classes [ES], multiplier "50" and exchanges [CME] print
        // as "20250620 [ES]x50@[CME]".
        return expiry + " " + tradingClasses + "x" + multiplier + "@" + exchanges;
    }
}
