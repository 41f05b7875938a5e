package syvivio;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import jfix.FixUtils;

/**
 * The depth rules of one exchange parameter: its id and the exchanges whose books it takes.
 */
public class ExchangeRules {

    private final int id;
    private final Set<String> exchanges = new LinkedHashSet<>();

    public ExchangeRules(int id, Collection<String> exchanges) {
        this.id = id;
        if (exchanges != null) {
            for (String exchange : exchanges) {
                this.exchanges.add(FixUtils.normalizeExchange(exchange));
            }
        }
    }

    public int getId() {
        return id;
    }

    public Set<String> getExchanges() {
        return Collections.unmodifiableSet(exchanges);
    }

    /** True when the rules take the exchange's book. */
    public boolean allows(String exchangeCode) {
        return exchanges.contains(FixUtils.normalizeExchange(exchangeCode));
    }

    @Override
    public String toString() {
        return "ExchangeRules[" + id + " " + exchanges + "]";
    }
}
