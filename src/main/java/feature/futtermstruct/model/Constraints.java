package feature.futtermstruct.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import jclient.Contract2;

/**
 * Which contracts a futures term structure takes, and which of them are money market (short-term
 * interest rate) futures, whose prices are quoted as 100 minus the rate and are shown as rates.
 */
public final class Constraints {

    /**
     * Trading classes of short-term interest rate futures: SOFR, Fed funds, SONIA, Euribor,
     * Eurodollar, Canadian bankers' acceptances, Australian bank bills and Euroyen.
     */
    private static final Set<String> MONEY_MARKET_CLASSES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "SR1", "SR3", "ZQ", "SON", "SO3", "FEU3", "I", "GE", "BAX", "IR", "EY")));

    private Constraints() {
    }

    /** True for a contract a term structure can show: a valid, unexpired future. */
    public static boolean accept(Contract2 contract) {
        return contract != null && contract.isValid() && contract.isFuture() && !contract.isExpired();
    }

    /** True for a short-term interest rate future, by its trading class or, lacking one, its symbol. */
    public static boolean isMoneyMarket(Contract2 contract) {
        if (contract == null || !contract.isFuture()) {
            return false;
        }
        String tradingClass = contract.getTradingClass();
        String key = tradingClass != null && !tradingClass.isEmpty() ? tradingClass : contract.getSymbol();
        return key != null && MONEY_MARKET_CLASSES.contains(key.trim().toUpperCase(Locale.ROOT));
    }
}
