package syvivio;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A currency of the reference data: its code and the exchanges that trade contracts in it.
 */
public final class Currency {

    private final String code;
    private final Set<String> exchanges;

    /** A currency by code, traded on the given exchanges (codes compared without case). */
    public Currency(String code, Collection<String> exchanges) {
        this.code = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        Set<String> set = new LinkedHashSet<>();
        if (exchanges != null) {
            for (String exchange : exchanges) {
                if (exchange != null && !exchange.trim().isEmpty()) {
                    set.add(exchange.trim().toUpperCase(Locale.ROOT));
                }
            }
        }
        this.exchanges = Collections.unmodifiableSet(set);
    }

    /** Whether contracts in this currency trade on the exchange. */
    public boolean isTradedOn(String exchange) {
        return exchange != null && exchanges.contains(exchange.trim().toUpperCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return code;
    }
}
