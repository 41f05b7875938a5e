package trader.option.data;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/**
 * Helpers for the derivative contracts a position is matched against.
 */
public final class DerivativeEntries {

    private DerivativeEntries() {
    }

    /**
     * The entries of the expiry, in reply order. Expiries are compared as sent ("yyyyMM" or
     * "yyyyMMdd"): a month matches every day of that month, so "202401" takes "20240119". A null
     * or empty expiry takes every entry.
     */
    public static OrderBatch filterByExpiry(OrderBatch variants, String expiry) {
        if (variants == null) {
            return OrderBatch.EMPTY;
        }
        String wanted = expiry == null ? "" : expiry.trim();
        if (wanted.isEmpty()) {
            return new OrderBatch(variants);
        }
        OrderBatch result = new OrderBatch();
        for (DerivativeCacheEntry entry : variants) {
            if (entry != null && sameExpiry(wanted, entry.getExpiry())) {
                result.add(entry);
            }
        }
        return result;
    }

    private static boolean sameExpiry(String wanted, String actual) {
        String other = actual == null ? "" : actual.trim();
        if (other.isEmpty()) {
            return false;
        }
        if (wanted.length() == other.length()) {
            return wanted.equals(other);
        }
        // one is a month ("yyyyMM"), the other a day of it
        String shorter = wanted.length() < other.length() ? wanted : other;
        String longer = shorter == wanted ? other : wanted;
        return shorter.length() == 6 && longer.startsWith(shorter);
    }
}
