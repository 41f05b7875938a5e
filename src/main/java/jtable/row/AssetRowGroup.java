/*
 * Groups rows by the position of a column filter within ColumnFilter.all(). That position drives
 * equality and hashing, and it decides the order after RowGroupOrder has been consulted.
 */
package jtable.row;

import jcolumn.sort.SortDirection;

import jfix.ColumnFilter;

public class AssetRowGroup implements RowGroup {
    /**
     * Its position equals the filter count, one past every real filter: with three filters it is 3
     * and sorts after positions 0 to 2.
     */
    public static final AssetRowGroup EMPTY = new AssetRowGroup(ColumnFilter.all().length);

    protected final int index;

    public static AssetRowGroup of(ColumnFilter c) {
        int index = java.util.Arrays.asList(ColumnFilter.all()).indexOf(c);
        return index == -1 ? EMPTY :  new AssetRowGroup(index);
    }

    protected AssetRowGroup(int index) {
        this.index = index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public int compare(RowGroup o,SortDirection sd,SortDirection otherDirection) {
        if (equals(o)) {
            return 0;
        }
        int result = RowGroupOrder.compare(this, o, sd, null);
        if (result != 0) {
            return result;
        }
        // Equal positions never reach here because equals already returned 0. Group types other
        // than AssetRowGroup count as greater.
        return otherDirection.result(o instanceof AssetRowGroup ? index < ((AssetRowGroup) o).index ? -1 : 1 : 1);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof AssetRowGroup && (this == o || index == ((AssetRowGroup) o).index);
    }
    @Override
    public String toString() {
        return "AssetRowGroup " + index;
    }
}
