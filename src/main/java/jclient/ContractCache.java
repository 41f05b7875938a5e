package jclient;

import jfix.ColumnFilter;

/**
 * What the session knows about kinds of contracts, looked up by symbol and security type: here
 * whether positions in them may be adjusted by hand.
 */
public class ContractCache {

    /** What may be done with positions of one kind of contract. */
    public static final class Entry {
        private final boolean adjustable;

        Entry( boolean adjustable) {
            this.adjustable = adjustable;
        }

        /** Whether the size and cost of such positions may be adjusted: not for expiring contracts, combos or cash. */
        public boolean allowsAdjust() {
            return adjustable;
        }
    }

    /** The entry of the symbol's contracts of the security type, shown under the filter. */
    public Entry lookup( String symbol, ColumnFilter secType, ColumnFilter filter) {
        ColumnFilter type = secType != null ? secType : filter;
        boolean adjustable = symbol != null && !symbol.isEmpty() && type != null
                && !type.isDerivative() && !type.isCombo() && type != ColumnFilter.CASH;
        return new Entry( adjustable);
    }
}
