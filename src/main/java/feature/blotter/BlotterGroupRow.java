package feature.blotter;

import jcolumn.sort.SortDirection;

import jtable.row.RowGroup;

/**
 * The group of a blotter row that belongs to a pair of orders: the pair's key, and whether the
 * row is the pair's first order. Pairs sort by key, the first order of a pair before the second.
 */
public class BlotterGroupRow implements RowGroup {

    private final String pairKey;
    private final boolean first;

    public BlotterGroupRow(String pairKey, boolean first) {
        this.pairKey = pairKey == null ? "" : pairKey;
        this.first = first;
    }

    public String getPairKey() {
        return pairKey;
    }

    /** The row shows the first order of its pair. */
    public boolean isFirst() {
        return first;
    }

    @Override
    public int compare(RowGroup other, SortDirection primary, SortDirection secondary) {
        if (!(other instanceof BlotterGroupRow)) {
            return other instanceof RowGroup.TopGroup ? 1 : 0;
        }
        BlotterGroupRow o = (BlotterGroupRow) other;
        int byKey = pairKey.compareTo(o.pairKey);
        if (byKey != 0) {
            return primary == null ? byKey : primary.result(byKey);
        }
        return Boolean.compare(!first, !o.first);
    }
}
