package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;

import jfix.FixCharUtil;

/**
 * The row of the activity monitor heading the detail rows of one order row's contract on one
 * side; a null side groups both sides.
 */
public class DetailActivity extends SimpleActivity {
    private final FixCharUtil side;

    public DetailActivity(BlotterComponent owner, OrderRow row, Contract2 model, AccountSpec account, FixCharUtil side) {
        super(owner, row, model, account);
        this.side = side;
    }

    /** The side the group holds; null for both. */
    public FixCharUtil getGroupSide() {
        return side;
    }
}
