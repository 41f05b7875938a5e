/*
 * Groups derivative rows by numeric expiry, using the parsed value for equals, hashing and final
 * ordering. Blank expiries and entries with a non-empty series share EMPTY. A wildcard expiry maps
 * to 99999999, so it sorts after smaller expiries.
 */
package jtable.row;

import jcolumn.sort.SortDirection;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

import optionmodel.Expiry;

public class ExpiryRowGroup implements RowGroup {
    private static final ExpiryRowGroup EMPTY = new BlankExpiry(0);

    private final int expiry;

    public static ExpiryRowGroup of(final DerivativeCacheEntry e) {
        final String expiry = e.getExpiryText();
        if (StringUtils.isBlank(expiry) || !e.getSeries().isEmpty()) {
            return EMPTY;
        }
        return Expiry.isWildcard(expiry) ? new ExpiryRowGroup(99999999) : new ExpiryRowGroup(StringUtils.toInt(expiry));
    }

    private ExpiryRowGroup(int expiry) {
        this.expiry = expiry;
    }

    @Override
    public int hashCode() {
        return expiry;
    }

    @Override
    public int compare(RowGroup o,SortDirection sd,SortDirection otherDirection) {
        if (equals(o)) {
            return 0;
        }
        int result = RowGroupOrder.compare(this, o, sd, EMPTY);
        if (result != 0) {
            return result;
        }
        // RowGroupOrder decides first, with EMPTY passed as reference, and after that lower
        // expiries come first. Equal expiries already returned 0, and groups of other types count
        // as greater.
        return otherDirection.result( o instanceof ExpiryRowGroup ? expiry < ((ExpiryRowGroup) o).expiry ? -1 : 1 : 1);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ExpiryRowGroup && (this == o || expiry == ((ExpiryRowGroup) o).expiry);
    }
    @Override
    public String toString() {
        return "Expiry " + expiry;
    }

    // Used by BlankExpiry
    ExpiryRowGroup(int expiry, BlankExpiry unused) {
        this(expiry);
    }
}
