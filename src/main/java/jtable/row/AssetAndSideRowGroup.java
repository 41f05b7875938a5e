/*
 * Groups table rows by a column filter plus a side, adding the side to the filter-position
 * grouping. The of factories map the filter to its position in ColumnFilter.all(). compare defers
 * to RowGroupOrder first, then orders by that position and, on a tie, by side code. equals also
 * requires the very same side constant.
 */
package jtable.row;

import jcolumn.sort.SortDirection;

import jfix.ColumnFilter;
import jfix.FixCharUtil;

public class AssetAndSideRowGroup extends AssetRowGroup {
    /**
     * Takes the one-past-the-end position used for filters not found in ColumnFilter.all(), paired
     * with the default side.
     */
    public static final AssetAndSideRowGroup EMPTY_SIDE = new AssetAndSideRowGroup(ColumnFilter.all().length, FixCharUtil.DEFAULT);

    private final FixCharUtil side;

    public FixCharUtil getSide() {
        return this.side;
    }

    public static AssetAndSideRowGroup of(ColumnFilter c, FixCharUtil side) {
        int index = java.util.Arrays.asList(ColumnFilter.all()).indexOf(c);
        // A filter missing from ColumnFilter.all() yields EMPTY_SIDE, and the given side is
        // dropped.
        return index == -1 ? EMPTY_SIDE :  new AssetAndSideRowGroup(index, side);
    }

    /** As of(ColumnFilter, FixCharUtil), with the side given by its FIX code. */
    public static AssetAndSideRowGroup of(ColumnFilter c, char side) {
        return of(c, FixCharUtil.fromCode(side));
    }

    private AssetAndSideRowGroup(int index, FixCharUtil side) {
        super(index);
        this.side = side;
    }

    @Override
    public int compare(final RowGroup o,final SortDirection sortDirection, final SortDirection otherDirection) {
        if (this.equals(o)) {
            return 0;
        }
        int result = RowGroupOrder.compare(this, o, sortDirection, null);
        if (result != 0) {
            return result;
        }
        if (!(o instanceof AssetRowGroup)) {
            return otherDirection.result(1);
        }
        int byIndex = index < ((AssetRowGroup) o).index ? -1 : (index > ((AssetRowGroup) o).index ? 1 : 0);
        // Example: equal positions with side codes '1' and '2' give -1. A plain AssetRowGroup at
        // the same position gives 1, so the sided group comes after it.
        if (byIndex == 0) {
            // Same asset: order by side
            int bySide = o instanceof AssetAndSideRowGroup ?
                    Double.compare(this.getSide().getCode(), ((AssetAndSideRowGroup) o).getSide().getCode())
                    :
                    1;
            // A tie on side code still yields 1, so this path never reports equality; only the
            // equals check above returns 0.
            if (bySide == 0) {
                bySide = 1;
            }
            byIndex = bySide;
        }
        return otherDirection.result(byIndex);
    }
    @Override
    public boolean equals(final Object o) {
        if (super.equals(o)) {
            if (o instanceof AssetAndSideRowGroup)
                return this.side == ((AssetAndSideRowGroup) o).getSide();
        }
        return false;
    }
    @Override
    public String toString() {
        return "AssetAndSideRowGroup super:" + super.toString() + " side:" + side;
    }
}
