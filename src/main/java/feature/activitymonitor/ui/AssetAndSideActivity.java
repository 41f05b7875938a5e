package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.PositionEntry;

import jfix.ColumnFilter;
import jfix.FixCharUtil;

/**
 * The row of the activity monitor heading the rows of one instrument type and one side, e.g. all
 * stock buys of an account; ColumnFilter.ALL heads the rows without a side.
 */
public class AssetAndSideActivity extends PositionEntry {
    private final ColumnFilter instrumentType;
    private final FixCharUtil side;

    public AssetAndSideActivity(BlotterComponent owner, ColumnFilter instrumentType, FixCharUtil side,
            AccountSpec account) {
        super(owner, account);
        this.instrumentType = instrumentType;
        this.side = side;
    }

    /** The instrument type of the group's rows. */
    public ColumnFilter getInstrumentType() {
        return instrumentType;
    }

    /** The side of the group's rows; null for the rows without a side. */
    public FixCharUtil getGroupSide() {
        return side;
    }

    @Override
    public String toString() {
        return instrumentType + (side == null ? "" : " " + side.name());
    }
}
