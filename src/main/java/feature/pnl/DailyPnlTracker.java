package feature.pnl;

import jalrotor.def.AccountSpec;

import jutils.Quantity;

/**
 * The daily P&L calculator a position keeps for its contract, started from the position's
 * figures at midnight and the amount the exchange computed for it.
 */
public class DailyPnlTracker extends DailyPnLCalculator {

    public DailyPnlTracker(AccountSpec account, DailyPnlInitData data, Quantity position, int conid,
                           double ecAmount, boolean ecBased, Owner owner) {
        super(account, data, position, conid, ecAmount, ecBased, owner);
    }
}
