package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;

/**
 * The row of the activity monitor heading the rows of one order row's contract, optionally of one
 * side; it remembers the row it was made for.
 */
public class SimpleActivity extends PositionEntry {
    private final OrderRow source;

    public SimpleActivity(BlotterComponent owner, OrderRow row, Contract2 model, AccountSpec account) {
        super(owner, model, account);
        this.source = row;
    }

    /** The row the group was made for. */
    public OrderRow getSource() {
        return source;
    }

    /**
     * The key of the row's group: the contract's key, then the row's order key for order rows, then
     * the side's FIX code when a side is given.
     */
    public static String keyOf(OrderRow row, Contract2 model, Character side) {
        StringBuilder key = new StringBuilder(model.getKey());
        if (row != null && row.isOrderRow()) {
            key.append(' ').append(row.getKey());
        }
        if (side != null) {
            key.append(' ').append(side);
        }
        return key.toString();
    }
}
