package feature.pnl;

import jutils.Quantity;

/**
 * The figures a daily P&L tracker starts from: the midnight position and its cost, and what was
 * traded and realized since.
 */
public interface DailyPnlInitData {

    Quantity getPositionAtMidnight();

    double getMoneyTraded();

    double getRealizedPnl();

    Quantity getTradedQty();

    double getTotalCost();

    /** Midnight position plus quantity traded today; null when either is unknown. */
    Quantity getCurrentPosition();
}
