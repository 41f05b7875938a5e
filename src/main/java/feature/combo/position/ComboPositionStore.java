package feature.combo.position;

import jalrotor.def.AccountSpec;

import jcolumn.portfolio.PositionView;

import jfix.ComboKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import talrenex.AccountTradingSummary;

/**
 * The combo positions a manager's position responses make: the session's combo position service
 * makes each, and the store follows it so an account's trades can be backed out of it.
 */
public class ComboPositionStore {
    public static final Logger LOG = LogManager.getLogger(ComboPositionStore.class);

    private final ComboPositionManager manager;
    private final ComboPositionTracker tracker;

    ComboPositionStore(ComboPositionManager manager) {
        this.manager = manager;
        this.tracker = new ComboPositionTracker(manager);
    }

    /** A new position of the view for the combo and account, followed from now on. */
    public ComboPosition createPosition(PositionView view, ComboKey key, AccountSpec account) {
        ComboPosition position = ComboPositionManager.getContext(manager).getServices().getComboPositionService()
                .createPosition(view, key, account);
        tracker.trackPosition(position);
        return position;
    }

    /** Positions of a backout account are counted with their trades backed out, others as held. */
    public ComboPositionAggregation getAggregation(AccountSpec account) {
        return AccountSpec.isBackoutAccount(account) ? ComboPositionAggregation.BACKOUT : ComboPositionAggregation.NONE;
    }

    /** The day's trading summary of the account is there: its followed positions are backed out. */
    public void backoutTrades(AccountSpec account, AccountTradingSummary summary) {
        tracker.backoutTrades(account, summary);
    }
}
