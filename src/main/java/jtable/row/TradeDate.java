/*
 * Group key for rows that holds one int; equality and hashing depend on that int alone. fromRow
 * takes the value from the indexer of a grouping page for non-equity contracts and otherwise uses
 * a fixed default, so all such rows fall into one group. compare tries RowComparator first and
 * breaks its ties by the stored value.
 */
package jtable.row;

import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.page.grouping.GroupingPage;

import jcolumn.sort.SortDirection;

public class TradeDate implements RowGroup {

    private final int dateValue;

    public static TradeDate fromRow(OrderRow row, Contract2 contract) {
        // Kept when the row is not a ChangeableRow, its table is not a GroupingPage, or the
        // contract is an equity.
        int value = 20000101;
        // rows of a grouping page take their value from the page's indexer
        if (row instanceof ChangeableRow) {
            BaseRowTable table = ((ChangeableRow) row).getTable();
            if (table instanceof GroupingPage && !Contract2.isEquity(contract)) {
                value = ((GroupingPage) table).getIndexer().indexOf(contract);
            }
        }
        return new TradeDate(value);
    }

    private TradeDate(int dateValue) {
        this.dateValue = dateValue;
    }

    @Override
    public int hashCode() {
        return dateValue;
    }

    @Override
    public int compare(RowGroup o, SortDirection sortDirection, SortDirection groupSortDirection) {
        if (equals(o))
            return 0;
        // Only a tie here falls through to the value-based ordering.
        int result = RowComparator.compare(this, o, sortDirection, null);
        if (result == 0) {
            boolean isDate = o instanceof TradeDate;
            if (isDate) {
                // Values differ at this point, since equal values returned 0 above; e.g. 5 against
                // 3 gives -1, so the larger value comes first before groupSortDirection adjusts
                // it.
                result = dateValue > ((TradeDate) o).dateValue ? -1 : 1;
            } else {
                // Against a non-TradeDate group, this group orders after it.
                result = 1;
            }
            return groupSortDirection.result(result);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TradeDate) {
            if (this == o)
                return true;
            return dateValue == ((TradeDate) o).dateValue;
        }
        return false;
    }

    @Override
    public String toString() {
        return "TradeDate " + dateValue;
    }

}
