/*
 * Holds one combo leg's starting figures, fixed in the constructor and returned unchanged by the
 * getters, so a daily P&L tracker can start from them. The current position is the only value
 * worked out, and it is computed again on each call.
 */
package feature.pnl;

import jutils.Quantity;

/** The daily P&L starting figures of one leg of a combo position, as the server sends them. */
public class LegPnlData implements DailyPnlInitData {
    private final Quantity positionAtMidnight;
    private final double moneyTraded;
    private final double realizedPnl;
    private final Quantity tradedQty;
    private final double totalCost;

    public LegPnlData(Quantity positionAtMidnight, double moneyTraded, double realizedPnl, Quantity tradedQty,
            double totalCost) {
        this.positionAtMidnight = positionAtMidnight;
        this.moneyTraded = moneyTraded;
        this.realizedPnl = realizedPnl;
        this.tradedQty = tradedQty;
        this.totalCost = totalCost;
    }

    @Override
    public Quantity getPositionAtMidnight() {
        return positionAtMidnight;
    }

    @Override
    public double getMoneyTraded() {
        return moneyTraded;
    }

    @Override
    public double getRealizedPnl() {
        return realizedPnl;
    }

    @Override
    public Quantity getTradedQty() {
        return tradedQty;
    }

    @Override
    public double getTotalCost() {
        return totalCost;
    }

    @Override
    public Quantity getCurrentPosition() {
        // Either operand missing gives null rather than a partial sum, so a leg with no traded
        // quantity reported yields no current position, not its midnight position.
        return positionAtMidnight == null || tradedQty == null ? null : positionAtMidnight.add(tradedQty);
    }
}
