package jsecdef;

import java.util.ArrayList;
import java.util.List;

/**
 * The definitions of a chain in expiry order, to step from the expiry of one definition to a later
 * one: the definition of the same right and strike a given number of expiries on.
 */
public class CurrencySelectionSorter {

    private final List<DerivativeCacheEntry> entries = new ArrayList<>();
    private ExpiryResolver resolver;

    /**
     * Keeps the variants of the trading class (all of them when none is given), in the expiry
     * order the resolver reads.
     */
    public void load(OrderBatch variants, ExpiryResolver resolver, String tradingClass) {
        this.resolver = resolver;
        entries.clear();
        if (variants == null) {
            return;
        }
        for (DerivativeCacheEntry variant : variants) {
            if (tradingClass == null || tradingClass.isEmpty() || tradingClass.equals(variant.getTradingClass())) {
                entries.add(variant);
            }
        }
        entries.sort(resolver::compare);
    }

    /**
     * The definition the given number of expiries after the one of from, of from's right and
     * strike, on the exchange when one is given and of the multiplier when one is given; null when
     * the chain has none. With includeAll every later expiry counts as a step; otherwise expiries in
     * the month of the one counted before are skipped, so a month's series counts once.
     */
    public DerivativeCacheEntry find(DerivativeCacheEntry from, int steps, boolean includeAll, String exchange,
            Double multiplier) {
        if (from == null || resolver == null || steps <= 0) {
            return null;
        }
        String current = resolver.expiryOf(from);
        String counted = current;
        int step = 0;
        String target = null;
        for (DerivativeCacheEntry entry : entries) {
            String expiry = resolver.expiryOf(entry);
            if (expiry.compareTo(counted) <= 0) {
                continue;
            }
            if (!includeAll && sameMonth(expiry, counted)) {
                continue;
            }
            counted = expiry;
            if (++step == steps) {
                target = expiry;
                break;
            }
        }
        if (target == null) {
            return null;
        }
        for (DerivativeCacheEntry entry : entries) {
            if (target.equals(resolver.expiryOf(entry)) && matches(entry, from, exchange, multiplier)) {
                return entry;
            }
        }
        return null;
    }

    private static boolean matches(DerivativeCacheEntry entry, DerivativeCacheEntry from, String exchange, Double multiplier) {
        if (entry.getRight() != from.getRight() || Double.compare(entry.getStrike(), from.getStrike()) != 0) {
            return false;
        }
        if (exchange != null && !exchange.equals(entry.getExchange())) {
            return false;
        }
        return multiplier == null || Double.compare(entry.getMultiplier(), multiplier.doubleValue()) == 0;
    }

    /** Whether both expiries fall in one month: their first six characters (yyyyMM) are equal. */
    private static boolean sameMonth(String a, String b) {
        return a.length() >= 6 && b.length() >= 6 && a.regionMatches(0, b, 0, 6);
    }

    public int size() {
        return entries.size();
    }
}
