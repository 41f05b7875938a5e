package jalrotor.position;

import feature.combo.position.ComboPosition;
import feature.combo.position.ComboPositionAggregation;
import feature.pnl.DailyPnLTooltip;
import feature.pnl.LegPnlData;

import jalrotor.def.AccountSpec;

import jcolumn.UnrPnLColumn;
import jcolumn.portfolio.PositionView;

import jtable.row.PositionCalculator;

import jutils.JtsDecimal;
import jutils.Quantity;

import talrenex.AccountTradingSummary;
import talrenex.ContractTrades;
import talrenex.calc.CalcResult;
import talrenex.calc.CalcView;

/**
 * One leg of a combo position. Besides the leg's own position it keeps the backout position (the
 * part of the leg that belongs to the combo) with its average cost, and the realized P&L and
 * commissions of the combo's trades in the leg, per portfolio and trades view.
 */
public class ComboLegPosition extends BasePosition implements ComboLegEntry {
    private final ComboPosition combo;
    private volatile Quantity backoutPosition;
    private volatile double backoutAvgCost = Double.MAX_VALUE;
    private volatile double realizedPnl;
    private volatile double realizedTradesPnl;
    private volatile double commission;

    public ComboLegPosition(ComboPosition combo, int conid, double avgPrice) {
        super(conid, avgPrice);
        this.combo = combo;
        this.backoutAvgCost = avgPrice;
    }

    /** A copy of the leg for another combo: same contract, ratio, costs, sizes and P&L. */
    public ComboLegPosition copyFor(ComboPosition other) {
        ComboLegPosition copy = new ComboLegPosition(other, getConid(), getAvgCost());
        copy.setEc(getEc());
        copy.setQuantity(getQuantity());
        copy.setRank(getRank());
        copy.setPosition(getPosition());
        copy.backoutPosition = backoutPosition;
        copy.backoutAvgCost = backoutAvgCost;
        copy.realizedPnl = realizedPnl;
        copy.realizedTradesPnl = realizedTradesPnl;
        copy.commission = commission;
        return copy;
    }

    @Override
    public ComboPosition comboPosition() {
        return getCombo();
    }

    @Override
    public int conid() {
        return getConid();
    }

    /** The combo the leg belongs to. */
    public ComboPosition getCombo() {
        return combo;
    }

    /** The leg's average cost: of its backout part under the backout aggregation. */
    public CalcResult getAvgCost(ComboPositionAggregation aggregation, PositionView view) {
        double cost = aggregation == ComboPositionAggregation.BACKOUT ? backoutAvgCost : getAvgCost();
        return isPrice(cost) ? new CalcResult(cost) : CalcResult.INVALID;
    }

    /** The leg's size: its backout part under the backout aggregation. */
    public Quantity getPosition(ComboPositionAggregation aggregation) {
        return aggregation == ComboPositionAggregation.BACKOUT ? backoutPosition : getPosition();
    }

    /** The part of the leg that belongs to the combo; null while unknown. */
    public Quantity getBackoutPosition() {
        return backoutPosition;
    }

    public void setBackoutPosition(Quantity position) {
        this.backoutPosition = position;
        fireChanged();
    }

    public double getBackoutAvgCost() {
        return Quantity.isValid(backoutPosition) && !Quantity.isZero(backoutPosition) ? backoutAvgCost : getAvgCost();
    }

    /** The leg's share of the combo's price at the view's price: price times ratio. */
    public double computeValue(CalcView view) {
        double price = getPrice(view);
        return isPrice(price) ? price * getQuantity() : Double.MAX_VALUE;
    }

    /**
     * Like computeValue, at the price moved by the shift, or at the shift itself when it is
     * absolute.
     */
    public double computeValue(double priceShift, boolean isAbsolute, CalcView view, DailyPnLTooltip tooltip,
            ComboPositionAggregation aggregation) {
        if (isAbsolute) {
            return isPrice(priceShift) ? priceShift * getQuantity() : Double.MAX_VALUE;
        }
        double price = getPrice(view);
        return isPrice(price) && isPrice(priceShift) ? (price + priceShift) * getQuantity() : Double.MAX_VALUE;
    }

    /** Unrealized P&L of the leg's size at the last price; as a percent of the cost when asked. */
    public CalcResult getUnrealizedPnl(ComboPositionAggregation aggregation, PositionView view,
            UnrPnLColumn.ShowState state) {
        Quantity size = getPosition(aggregation);
        double cost = aggregation == ComboPositionAggregation.BACKOUT ? getBackoutAvgCost() : getAvgCost();
        double price = getPrice(CalcView.LAST);
        if (!Quantity.isValid(size) || !isPrice(cost) || !isPrice(price)) {
            return CalcResult.NOT_AVAILABLE;
        }
        double pnl = (price - cost) * size.doubleValue() * getMultiplier();
        if (state == UnrPnLColumn.ShowState.SHOW_PERCENTAGE) {
            double basis = Math.abs(cost * size.doubleValue() * getMultiplier());
            return basis == 0 ? CalcResult.NOT_AVAILABLE : new CalcResult(pnl / basis * 100);
        }
        return new CalcResult(pnl);
    }

    /** Realized P&L of the combo's trades in the leg, in the view. */
    public CalcResult getRealizedPnl(ComboPositionAggregation aggregation, PositionView view) {
        return new CalcResult(view == PositionView.TRADES ? realizedTradesPnl : realizedPnl);
    }

    /** Adds realized P&L to the view's total; the portfolio total takes every view's P&L. */
    public void applyRealizedPnl(double pnl, PositionView view) {
        if (!isPrice(pnl)) {
            return;
        }
        if (view == PositionView.TRADES) {
            realizedTradesPnl += pnl;
        }
        realizedPnl += pnl;
        fireChanged();
    }

    /** Takes a commission off the realized P&L. */
    public void applyCommission(double amount) {
        if (!isPrice(amount)) {
            return;
        }
        commission += amount;
        realizedPnl -= amount;
        realizedTradesPnl -= amount;
        fireChanged();
    }

    public double getCommission() {
        return commission;
    }

    /** Moves the quantity into the backout position at the price, averaging its cost. */
    public void applyTransfer(double quantity, double price) {
        Quantity current = Quantity.isValid(backoutPosition) ? backoutPosition : Quantity.ZERO;
        double oldSize = current.doubleValue();
        double newSize = oldSize + quantity;
        if (newSize == 0) {
            backoutAvgCost = Double.MAX_VALUE;
        } else if (oldSize == 0 || !isPrice(backoutAvgCost) || Math.signum(oldSize) != Math.signum(newSize)) {
            backoutAvgCost = price;
        } else if (Math.abs(newSize) > Math.abs(oldSize)) {
            backoutAvgCost = (backoutAvgCost * oldSize + price * quantity) / newSize;
        }
        setBackoutPosition(current.add(quantity, JtsDecimal.Precision.QUANTITY));
    }

    /**
     * Hands the leg's start-of-day P&L to the leg's trades of the account and returns them for
     * tracking; null when the account keeps none.
     */
    public ContractTrades initDailyPnl(ComboPosition owner, LegPnlData pnl, PositionView view, AccountSpec account,
            long timestamp, boolean global) {
        if (owner == null || pnl == null || account == null) {
            return null;
        }
        AccountSpec spec = global ? account.getGlobalAccount() : account;
        AccountTradingSummary summary = PositionCalculator.getAccountSummaryIn(spec, owner.getContext());
        ContractTrades trades = summary == null ? null : summary.getLegTrades(getConid());
        if (trades == null) {
            return null;
        }
        trades.applyComboPnl(owner, pnl, owner.getKey() + ":" + getConid() + ":" + timestamp);
        if (view == PositionView.TRADES && isPrice(pnl.getRealizedPnl())) {
            realizedTradesPnl = pnl.getRealizedPnl();
        }
        return trades;
    }

    /** Starts the realized P&L over, as at the start of the day. */
    public void initRealizedPnl() {
        realizedPnl = 0;
        realizedTradesPnl = 0;
        commission = 0;
        fireChanged();
    }

    /**
     * P&L of the backout position at the view's price, less commissions when asked; written to
     * the tooltip's details when one is given.
     */
    public double computePnl(boolean withCommissions, CalcView view, DailyPnLTooltip tooltip) {
        Quantity size = Quantity.isValid(backoutPosition) ? backoutPosition : getPosition();
        double cost = getBackoutAvgCost();
        double price = getPrice(view);
        if (!Quantity.isValid(size) || !isPrice(cost) || !isPrice(price)) {
            return Double.MAX_VALUE;
        }
        double pnl = (price - cost) * size.doubleValue() * getMultiplier();
        return withCommissions ? pnl - commission : pnl;
    }
}
