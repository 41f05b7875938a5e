package feature.partitions;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import talnozo.Numeric;

import talrenex.calc.ResultProvider;

/**
 * The part of a contract's position that one account of a partition holds. Besides the values of
 * a position it gives the P&L at a price other than the market price, such as a snapshot price.
 */
public class AccountPartition extends Position {
    public AccountPartition(AccountSpec account, int conId, Contract2 contract) {
        super(account, conId, contract);
    }

    /**
     * Unrealized P&L of the quantity under the aggregation if the price were snapPrice;
     * Double.MAX_VALUE when the price or the average cost is unknown.
     */
    public double getUnrealizedPnl(double snapPrice, ResultProvider resultProvider, ComboPositionAggregation aggregation) {
        double avg = getAveragePriceValue();
        if (!Numeric.isValid(snapPrice) || !Numeric.isValid(avg)) {
            return Double.MAX_VALUE;
        }
        return getQuantity(aggregation).doubleValue() * (snapPrice - avg) * multiplierValue();
    }

    /** The same P&L in percent of what the quantity cost. */
    public double getUnrealizedPnlPercent(double snapPrice, ComboPositionAggregation aggregation) {
        double pnl = getUnrealizedPnl(snapPrice, ResultProvider.DEFAULT, aggregation);
        double cost = Math.abs(getQuantity(aggregation).doubleValue() * getAveragePriceValue() * multiplierValue());
        if (!Numeric.isValid(pnl) || cost == 0.0) {
            return Double.MAX_VALUE;
        }
        return pnl / cost * 100.0;
    }

    private double multiplierValue() {
        double m = getMarketRule().doubleValue();
        return Numeric.isValid(m) && m != 0.0 ? m : 1.0;
    }
}
