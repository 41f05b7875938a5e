package feature.partitions;

import feature.combo.position.ComboPositionAggregation;
import feature.evrule.CalcValue;

import jalrotor.def.AccountSpec;

import java.util.EnumMap;
import java.util.Map;

import jclient.Contract2;

import jcolumn.UnrPnLColumn;
import jcolumn.portfolio.PositionView;

import jfix.SecType;

import jutils.Quantity;

import portfolio.PositionAggregate;

import talnozo.Fraction;
import talnozo.Numeric;

import talrenex.calc.CalcResult;

/**
 * A position of a partition portfolio: the contract held in an account, its quantity (in total
 * and per combo aggregation), average cost, market price and P&L. Values are per unit of the
 * contract; the market rule is the contract's multiplier.
 */
public class Position implements PositionAggregate {
    private final AccountSpec account;
    private final int conId;
    private volatile Contract2 contract;
    /** The economic contract the position is valued on, when it differs from the contract. */
    private volatile Contract2 ec;
    /** The derivative the position was resolved to for model matching. */
    private volatile Contract2 derivative;
    private volatile SecType secType;
    private volatile String currency;
    private volatile Numeric marketRule = Fraction.ONE;
    private volatile Quantity quantity = Quantity.ZERO;
    private final Map<ComboPositionAggregation, Quantity> aggregated = new EnumMap<>(ComboPositionAggregation.class);
    private volatile double averageCost = Double.MAX_VALUE;
    private volatile double marketPrice = Double.MAX_VALUE;
    private volatile double realizedPnl;
    private volatile double computedDividend = Double.MAX_VALUE;
    private volatile double delta = Double.MAX_VALUE;
    private volatile boolean hidden;
    private volatile boolean tradable = true;
    private volatile boolean complex;
    private volatile jfix.FixCharUtil side;
    /** What last set the side or the quantity. */
    private volatile PortfolioPartitionSnapshot$ValueChangeSource changeSource;

    public Position(AccountSpec account, int conId, Contract2 contract) {
        this.account = account;
        this.conId = conId;
        this.contract = contract;
        if (contract != null) {
            this.currency = contract.getCurrency();
        }
    }

    /** A position on the contract the info names, by its conid. */
    public Position(AccountSpec account, optionmodel.order.ContractInfo info, Contract2 contract) {
        this(account, info.getConid(), contract);
    }

    // Identity

    public AccountSpec getAccount() {
        return account;
    }

    public int getConId() {
        return conId;
    }

    /** Same as getConId. */
    public int getConid() {
        return conId;
    }

    /** Same as getConId. */
    public int getContractId() {
        return conId;
    }

    /** Same as getConId. */
    public int getId() {
        return conId;
    }

    /** The key positions are stored under in a portfolio: the contract id. */
    public int getKey() {
        return conId;
    }

    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    /** The contract the position is on; same as getContract. */
    /** The contract held. */
    public Contract2 getHolding() {
        return getContract();
    }

    public Contract2 getInstrument() {
        return getContract();
    }

    /** Same as getInstrument. */
    public Contract2 instrument() {
        return getContract();
    }

    public Contract2 getEc() {
        return ec;
    }

    public void setEc(Contract2 ec) {
        this.ec = ec;
    }

    public Contract2 getDerivative() {
        return derivative;
    }

    public void setDerivative(Contract2 derivative) {
        this.derivative = derivative;
    }

    public SecType getSecType() {
        return secType;
    }

    /** The kind of security held, by its server code (both cash kinds give the same one). */
    public SecType getTypeCode() {
        return SecType.fromCode(secType == null ? null : secType.getCode());
    }

    public String getCurrency() {
        return currency;
    }

    /** The contract's multiplier. */
    public Numeric getMarketRule() {
        return marketRule;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isTradable() {
        return tradable;
    }

    /** True for a position on a combo or other multi-leg contract. */
    public boolean isComplex() {
        return complex;
    }

    /**
     * Takes the position's values from the portfolio feed. A null aggregation map keeps the
     * per-aggregation quantities already known.
     */
    public void update(SecType secType, Numeric marketRule, Quantity quantity, double averageCost, double marketPrice,
            double realizedPnl, Map<ComboPositionAggregation, Quantity> byAggregation) {
        this.secType = secType;
        this.marketRule = Numeric.isSet(marketRule) ? marketRule : Fraction.ONE;
        this.quantity = quantity == null ? Quantity.ZERO : quantity;
        this.averageCost = averageCost;
        this.marketPrice = marketPrice;
        this.realizedPnl = realizedPnl;
        if (byAggregation != null) {
            synchronized (aggregated) {
                aggregated.clear();
                aggregated.putAll(byAggregation);
            }
        }
    }

    /** Takes the dividend, delta and flags the feed computed for the position. */
    public void updateDetails(double computedDividend, double delta, boolean hidden, boolean tradable, boolean complex) {
        this.computedDividend = computedDividend;
        this.delta = delta;
        this.hidden = hidden;
        this.tradable = tradable;
        this.complex = complex;
    }

    /** The side the position was set to; null until it is set. */
    public jfix.FixCharUtil getSide() {
        return side;
    }

    public void setSide(jfix.FixCharUtil side, PortfolioPartitionSnapshot$ValueChangeSource source) {
        this.side = side;
        this.changeSource = source;
    }

    /** Sets the total quantity, recording what set it. */
    public void setQuantity(double quantity, PortfolioPartitionSnapshot$ValueChangeSource source) {
        this.quantity = Quantity.of(quantity);
        this.changeSource = source;
    }

    /** What last set the side or the quantity; null until one is recorded. */
    public PortfolioPartitionSnapshot$ValueChangeSource getChangeSource() {
        return changeSource;
    }

    // Quantities

    /** The total quantity. */
    public Numeric getQuantity() {
        return Fraction.of(quantity);
    }

    /** The quantity counted under the aggregation; the total when it has none of its own. */
    @Override
    public Quantity getQuantity(ComboPositionAggregation aggregation) {
        return quantity(aggregation);
    }

    public Quantity quantity(ComboPositionAggregation aggregation) {
        if (aggregation == null || aggregation == ComboPositionAggregation.NONE) {
            return quantity;
        }
        synchronized (aggregated) {
            Quantity q = aggregated.get(aggregation);
            return q == null ? quantity : q;
        }
    }

    public CalcResult quantity(ComboPositionAggregation aggregation, PositionView view) {
        return new CalcResult(quantity(aggregation).doubleValue());
    }

    /** The total quantity. */
    public Quantity getSize() {
        return quantity;
    }

    /** True when the aggregation counts a quantity of its own for the position. */
    /** Whether the position sums several accounts: its account is a group or summary. */
    public boolean isAggregate() {
        return AccountSpec.isAggregate(getAccount());
    }

    public boolean isAggregated(ComboPositionAggregation aggregation) {
        synchronized (aggregated) {
            return aggregation != null && aggregation != ComboPositionAggregation.NONE && aggregated.containsKey(aggregation);
        }
    }

    public boolean hasQuantity(ComboPositionAggregation aggregation) {
        return Quantity.isNonZero(quantity(aggregation));
    }

    public boolean hasPosition(ComboPositionAggregation aggregation) {
        return hasQuantity(aggregation);
    }

    public boolean hasPosition() {
        return hasQuantity(ComboPositionAggregation.NONE);
    }

    // Prices and values

    /** The contract multiplier the values are scaled by; 1 when the contract gives none. */
    double getMultiplier() {
        return multiplier();
    }

    private double multiplier() {
        double m = marketRule.doubleValue();
        return Numeric.isValid(m) && m != 0.0 ? m : 1.0;
    }

    private static boolean isSet(double value) {
        return Numeric.isValid(value);
    }

    public CalcResult getAveragePrice(ComboPositionAggregation aggregation) {
        return isSet(averageCost) ? new CalcResult(averageCost) : CalcResult.INVALID;
    }

    public double getAveragePriceValue() {
        return averageCost;
    }

    public CalcResult averageCost() {
        return getAveragePrice(ComboPositionAggregation.NONE);
    }

    /** What the position cost: quantity times average price times multiplier. */
    public CalcResult getCost(ComboPositionAggregation aggregation) {
        if (!isSet(averageCost)) {
            return CalcResult.INVALID;
        }
        return new CalcResult(quantity(aggregation).doubleValue() * averageCost * multiplier());
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public CalcResult marketPrice(ComboPositionAggregation aggregation, PositionView view) {
        return isSet(marketPrice) ? new CalcResult(marketPrice) : CalcResult.NOT_AVAILABLE;
    }

    /**
     * The text a complex position is shown with, its contract's; the calculation gets the
     * position's market value. An empty text when the position has no contract.
     */
    public String describe(talrenex.calc.ValueCalc calc) {
        if (calc != null) {
            calc.setValue(getMarketValue());
        }
        Contract2 c = contract;
        return c == null ? "" : c.getDisplayText();
    }

    /** Market value of the position; Double.MAX_VALUE while the price is unknown. */
    public double getMarketValue() {
        return positionCash(ComboPositionAggregation.NONE);
    }

    @Override
    public double getPrice(talrenex.calc.ResultProvider resultProvider) {
        double value = getMarketValue();
        if (value == Double.MAX_VALUE && resultProvider != null) {
            resultProvider.addError(new feature.evrule.CalculationError(feature.evrule.CalculationError.ErrorType.MISSING_MARK_PRICE));
        }
        return value;
    }

    @Override
    public double getDailyPnl(double snapPrice, boolean isPriceUpdate, talrenex.calc.ResultProvider resultProvider,
            feature.pnl.DailyPnLTooltip tooltip, ComboPositionAggregation aggregation) {
        double price = isSet(snapPrice) ? snapPrice : marketPrice;
        Contract2 c = getContract();
        double close = c == null ? Double.MAX_VALUE : c.getMarketData().getClosePrice();
        if (!isSet(price) || !isSet(close)) {
            if (resultProvider != null) {
                resultProvider.addError(new feature.evrule.CalculationError(feature.evrule.CalculationError.ErrorType.PNL_RESPONSE_NOT_RECEIVED));
            }
            return Double.MAX_VALUE;
        }
        return (price - close) * quantity(aggregation).doubleValue() * multiplier();
    }

    /** Market value of the quantity counted under the aggregation. */
    public double positionCash(ComboPositionAggregation aggregation) {
        if (!isSet(marketPrice)) {
            return Double.MAX_VALUE;
        }
        return quantity(aggregation).doubleValue() * marketPrice * multiplier();
    }

    /** The market value under the aggregation, as a result. */
    public CalcResult getCalcResult(ComboPositionAggregation aggregation, PositionView view) {
        double value = positionCash(aggregation);
        return isSet(value) ? new CalcResult(value) : CalcResult.NOT_AVAILABLE;
    }

    /** Same as getCalcResult. */
    public CalcResult calculate(ComboPositionAggregation aggregation, PositionView view) {
        return getCalcResult(aggregation, view);
    }

    /** The market value of the whole position. */
    public CalcResult getCalcDefault() {
        return getCalcResult(ComboPositionAggregation.NONE, PositionView.TRADES);
    }

    /** The cash a cash position holds; other positions hold none. */
    public CalcResult cashOnHand() {
        return secType == SecType.CASH ? new CalcResult(quantity.doubleValue()) : CalcResult.ZERO;
    }

    /** Delta of the whole position, in underlying units. */
    public CalcResult deltaResult() {
        return isSet(delta) ? new CalcResult(delta * quantity.doubleValue() * multiplier()) : CalcResult.NOT_AVAILABLE;
    }

    public double getComputedDividend() {
        return computedDividend;
    }

    // P&L

    private double unrealized() {
        if (!isSet(marketPrice) || !isSet(averageCost)) {
            return Double.MAX_VALUE;
        }
        return quantity.doubleValue() * (marketPrice - averageCost) * multiplier();
    }

    /** Unrealized P&L of the quantity under the aggregation, as amount or percent of cost. */
    public CalcResult unrealizedPnl(ComboPositionAggregation aggregation, PositionView view, UnrPnLColumn.ShowState state) {
        if (!isSet(marketPrice) || !isSet(averageCost)) {
            return CalcResult.NOT_AVAILABLE;
        }
        double qty = quantity(aggregation).doubleValue();
        double pnl = qty * (marketPrice - averageCost) * multiplier();
        if (state == UnrPnLColumn.ShowState.SHOW_PERCENTAGE) {
            double cost = Math.abs(qty * averageCost * multiplier());
            return cost == 0.0 ? CalcResult.NOT_AVAILABLE : new CalcResult(pnl / cost * 100.0);
        }
        return new CalcResult(pnl);
    }

    @Override
    public CalcResult getResult(ComboPositionAggregation aggregation, PositionView view, UnrPnLColumn.ShowState state) {
        return unrealizedPnl(aggregation, view, state);
    }

    public CalcResult realizedPnl() {
        return new CalcResult(realizedPnl);
    }

    public CalcValue getRealizedPnl() {
        return CalcValue.of(realizedPnl);
    }

    public CalcValue getUnrealizedPnl() {
        return CalcValue.of(unrealized());
    }

    /** Realized plus unrealized P&L. */
    public CalcValue getPnl() {
        double unrealized = unrealized();
        return CalcValue.of(isSet(unrealized) ? unrealized + realizedPnl : Double.MAX_VALUE);
    }

    /** The position's market value, for the P&L report. */
    public CalcValue getPosition() {
        return CalcValue.of(getMarketValue());
    }

    /** Unrealized P&L in percent of the cost; Double.MAX_VALUE when it cannot be worked out. */
    public double pctPnl() {
        return percentOfCost(unrealized());
    }

    /** Realized and unrealized P&L in percent of the cost. */
    public double alternatePctPnl() {
        double unrealized = unrealized();
        return percentOfCost(isSet(unrealized) ? unrealized + realizedPnl : Double.MAX_VALUE);
    }

    private double percentOfCost(double pnl) {
        if (!isSet(pnl) || !isSet(averageCost)) {
            return Double.MAX_VALUE;
        }
        double cost = Math.abs(quantity.doubleValue() * averageCost * multiplier());
        return cost == 0.0 ? Double.MAX_VALUE : pnl / cost * 100.0;
    }

    @Override
    public String toString() {
        return "Position[" + account + " " + conId + " " + quantity + "]";
    }
}
