package jclient;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Rules that apply to instruments of some regions or venues. */
public class InstrumentRules {

    private final Europe europe = new Europe();

    /** The rules for instruments traded in Europe. */
    public Europe europe() {
        return europe;
    }

    /**
     * European instruments: a linked listing in a European currency does not show its own
     * quotes; they are taken from the listing it is linked to (its primary record).
     */
    public static class Europe {
        private final Set<String> currencies = new HashSet<>( Arrays.asList( "EUR", "GBP", "GBX", "CHF", "SEK", "NOK", "DKK", "PLN", "CZK", "HUF"));

        /** The contract is a linked European listing whose own quotes are hidden. */
        public boolean isIcbHidden( Contract2 contract) {
            return Contract2.isLinked( contract) && contract.getCurrency() != null
                    && currencies.contains( contract.getCurrency().toUpperCase());
        }
    }
}
