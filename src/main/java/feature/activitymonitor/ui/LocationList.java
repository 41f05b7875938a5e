package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.Contract2;

import portfolio.AccountPosition;
import portfolio.asset.AssetPositionRow;
import portfolio.asset.AssetRowType;

/**
 * A total row over the positions of one group; with no group it starts without a contract until
 * the subclass sets one.
 */
public class LocationList extends AssetPositionRow {

    public LocationList(BlotterComponent bc, AccountPosition group, AccountSpec account, AssetRowType rowType, String rowKey) {
        super(bc, group, group == null ? Contract2.EMPTY : group.getContract(), account, rowType, rowKey);
    }

    private int frozenRowId = -1;

    /** The kind of row, as the row type's number. */
    public int getRowTypeId() {
        return getAssetRowType().ordinal();
    }

    /** Fixes the row under the id: it no longer takes changes of its contract. */
    public void freeze(int rowId) {
        frozenRowId = rowId;
    }

    public boolean isFrozen() {
        return frozenRowId >= 0;
    }

    /** The row's own table settings: the row itself. */
    public LocationList getRowModel() {
        return this;
    }

    /** Makes the row a total (summary) row of its table, or a plain one. */
    public void setTotal(boolean total) {
        setRowType(total ? SUMMARY_ROW : REGULAR_ROW);
    }
}
