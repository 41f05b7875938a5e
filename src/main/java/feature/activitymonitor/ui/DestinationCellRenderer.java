package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.Contract2;

import jfix.FixCharUtil;

/**
 * The row of the activity monitor heading the rows of one contract on one side; a null side
 * groups both sides.
 */
public class DestinationCellRenderer extends FlatActivity {
    private final FixCharUtil side;

    public DestinationCellRenderer(BlotterComponent owner, Contract2 model, AccountSpec account, FixCharUtil side) {
        super(owner, model, account);
        this.side = side;
    }

    /** The side the group holds; null for both. */
    public FixCharUtil getGroupSide() {
        return side;
    }
}
