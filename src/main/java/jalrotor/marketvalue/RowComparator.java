/*
 * Orders table rows by the text of one market value column: summary objects supply column text
 * directly, and balance rows are formatted through BalanceFormatter. If the two objects are not of
 * the same kind, the value that cannot be read becomes null. Values are compared as numbers first,
 * and as strings when the numeric result is zero or Integer.MAX_VALUE.
 */
package jalrotor.marketvalue;

import jalrotor.AccountBalance;
import jalrotor.BalanceFormatter;
import jalrotor.summary.AccountSummary;

import java.util.Comparator;

import jcolumn.sort.SortSupport;

class RowComparator implements Comparator {
    final MarketValueColumn column;

    private RowComparator(MarketValueColumn column) {
        this.column = column;
    }

    @Override
    public final int compare(Object ojb1, Object ojb2) {
        String first;
        String second;
        if (ojb1 instanceof AccountSummary) {
            first = ((AccountSummary) ojb1).getColumnText(MarketValueColumn.getColumnId(column));
            // Only the first object decides which branch is taken; a second object of another kind
            // is compared as null.
            second = (ojb2 instanceof AccountSummary) ? ((AccountSummary) ojb2).getColumnText(MarketValueColumn.getColumnId(column)) : null;
        } else {
            first = ((ojb1 instanceof AccountBalance)) ? BalanceFormatter.format(MarketValueColumn.getColumnId(column), ((MarketValueRow) ojb1).getItem(), false) : null;
            second = ((ojb2 instanceof AccountBalance)) ? BalanceFormatter.format(MarketValueColumn.getColumnId(column), ((MarketValueRow) ojb2).getItem(), false) : null;
        }
        // Numeric comparison first; Integer.MAX_VALUE means the values are not comparable as numbers
        int res = SortSupport.compareNumbers(first, second);
        if ((res != 0) && (res != Integer.MAX_VALUE)) {
            return res;
        }
        return SortSupport.compareStrings(first, second);
    }

    /**
     * Delegates to the private constructor; the marker argument is not stored.
     */
    RowComparator(MarketValueColumn column, ColumnAccessMarker marker) {
        this(column);
    }
}
