package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.PositionEntry;

import jfix.FixCharUtil;

/**
 * The row of the activity monitor heading the rows of one contract, optionally of one side.
 */
public class FlatActivity extends PositionEntry {

    public FlatActivity(BlotterComponent owner, Contract2 model, AccountSpec account) {
        super(owner, model, account);
    }

    /** The key of the contract's group, with the side's name when a side is given, e.g. "8314@SMART BUY". */
    public static String keyOf(Contract2 model, FixCharUtil side) {
        return side == null ? model.getKey() : model.getKey() + " " + side.name();
    }

    /** The key of the contract's group, with the side's FIX code when a side is given, e.g. "8314@SMART 1". */
    public static String keyOf(Contract2 model, Character side) {
        return side == null ? model.getKey() : model.getKey() + " " + side;
    }
}
