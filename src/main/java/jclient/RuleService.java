package jclient;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The trading rules the session learns beside the contracts' market rules; the penny pilot lists
 * the underlyings whose options are quoted in finer ticks than their market rule gives.
 */
public class RuleService {

    private final PennyPilot pennyPilot = new PennyPilot();

    public PennyPilot getPennyPilot() {
        return pennyPilot;
    }

    /** The underlying symbols of the penny pilot. */
    public static final class PennyPilot {
        private final Set<String> symbols = ConcurrentHashMap.newKeySet();

        public void add( String symbol) {
            if ( symbol != null && !symbol.trim().isEmpty()) {
                symbols.add( symbol.trim().toUpperCase( Locale.ROOT));
            }
        }

        /** The contract's symbol is in the pilot. */
        public boolean contains( Contract2 contract) {
            String symbol = contract == null ? null : contract.getSymbol();
            return symbol != null && symbols.contains( symbol.trim().toUpperCase( Locale.ROOT));
        }
    }
}
