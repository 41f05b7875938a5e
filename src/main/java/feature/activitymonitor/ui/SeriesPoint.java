package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.PositionEntry;

import jfix.ColumnFilter;

/**
 * The row of the activity monitor heading the rows of one instrument type (security type) of an
 * account, whatever their side; ColumnFilter.ALL heads the rows of every type.
 */
public class SeriesPoint extends PositionEntry {
    private final ColumnFilter instrumentType;

    public SeriesPoint(BlotterComponent owner, ColumnFilter instrumentType, AccountSpec account) {
        super(owner, account);
        this.instrumentType = instrumentType;
    }

    /** The instrument type of the group's rows. */
    public ColumnFilter getInstrumentType() {
        return instrumentType;
    }

    @Override
    public String toString() {
        return String.valueOf(instrumentType);
    }
}
