package ia.altatec.model;

import java.util.Set;

/**
 * Gives the trading classes known for a symbol.
 */
@FunctionalInterface
public interface TradingClassLookup {

    /** The trading classes of the symbol; empty when none is known. */
    Set<String> getTradingClasses(String symbol);
}
