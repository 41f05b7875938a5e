/*
 * Groups derivative rows by expiry and option right, packed into one int key that alone drives
 * equals, hashCode and the final ordering step. Entries with a blank expiry or a non-empty series
 * fall into the shared ZERO group. Wildcard expiries get 99999999, so they sort after smaller
 * numeric ones.
 */
package jtable.row;

import jcolumn.sort.SortDirection;

import jfix.OptionRight;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

import optionmodel.Expiry;

public class ExpiryRightRowGroup implements RowGroup {
    private static final boolean enabled = true;

    private static final ExpiryRightRowGroup ZERO = new BlankExpiryRight(0, '0');

    private final int key;

    public static ExpiryRightRowGroup of(final DerivativeCacheEntry e) {
        final String expiry = e.getExpiryText();
        char right = e.getRight();
        if (StringUtils.isBlank(expiry) || !e.getSeries().isEmpty()) {
            return ZERO;
        }
        return Expiry.isWildcard(expiry) ? new ExpiryRightRowGroup(99999999, right) : new ExpiryRightRowGroup(StringUtils.toInt(expiry), right);
    }

    private ExpiryRightRowGroup(final int expiry, final char right) {
        // The third argument is always true here, and it fixes the put/call order within an
        // expiry.
        this.key = encode(expiry, OptionRight.resolve(right), true);
    }

    // Each expiry takes ten slots; the last digit orders the right within the expiry
    private static int encode(final int expiry, final OptionRight r, final boolean allowOldBothSides) {
        // Example with expiry 123: PUT gives 1230, CALL gives 1231 and any other right gives 1232,
        // so puts sort before calls. The wildcard 99999999 becomes 999999990, which is still
        // within int range.
        switch (r) {
            case CALL:
                return expiry * 10 + (allowOldBothSides ? 1 : 0);
            case PUT:
                return expiry * 10 + (allowOldBothSides ? 0 : 1);
            default:
                return expiry * 10 + 2;
        }
    }

    @Override
    public int hashCode() {
        return key;
    }

    @Override
    public int compare(RowGroup o,SortDirection sd,SortDirection otherDirection) {
        if (equals(o)) {
            return 0;
        }
        int result = RowGroupOrder.compare(this, o, sd, ZERO);
        if (result != 0) {
            return result;
        }
        // RowGroupOrder decides first, with ZERO passed as reference. Otherwise lower keys come
        // first, and groups of other types count as greater.
        return otherDirection.result( o instanceof ExpiryRightRowGroup ? key < ((ExpiryRightRowGroup) o).key ? -1 : 1 : 1);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ExpiryRightRowGroup && (this == o || key == ((ExpiryRightRowGroup) o).key);
    }
    @Override
    public String toString() {
        return "Expiry+Right " + key;
    }

    // Used by BlankExpiryRight
    ExpiryRightRowGroup(int expiry, char right, BlankExpiryRight unused) {
        this(expiry, right);
    }
}
