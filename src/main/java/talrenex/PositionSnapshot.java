package talrenex;

import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboPositionUpdate;
import feature.pnl.DailyPnLTooltip;

import jalrotor.def.AccountSpec;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcMode;
import talrenex.calc.CalcResult;
import talrenex.calc.PriceModel;

import jutils.LocateInfo;
import jutils.Quantity;

import twslaunch.jutils.RowUpdate;

/**
 * The position of one account in one contract as the trading server reports it: quantity, market
 * price and value, average cost and P&L, with the trades and open orders seen for it.
 * Double.MAX_VALUE stands for "no value" throughout.
 */
public abstract class PositionSnapshot implements TradingSnapshot, feature.combo.position.LegPosition
{
    /** Values below this size count as zero. */
    private static final double ZERO_TOLERANCE = 0.0000001;

    /** A portfolio update for this position from the server's account stream. */
    public static final class PortfolioUpdate implements RowUpdate
    {
        final Quantity position;
        final double marketPrice;
        final double marketValue;
        final double averageCost;
        final double unrealizedPnl;
        final double realizedPnl;

        public PortfolioUpdate(Quantity position, double marketPrice, double marketValue, double averageCost,
                double unrealizedPnl, double realizedPnl)
        {
            this.position = position;
            this.marketPrice = marketPrice;
            this.marketValue = marketValue;
            this.averageCost = averageCost;
            this.unrealizedPnl = unrealizedPnl;
            this.realizedPnl = realizedPnl;
        }
    }

    private final ClientContext context;
    private final AccountSpec account;
    private final int conid;
    /** True when this position is valued by average cost rather than by its trades. */
    private final boolean averageCost;

    private volatile Contract2 contract;
    private volatile Quantity position = Quantity.ZERO;
    private volatile Quantity positionAtMidnight = Quantity.ZERO;
    private volatile double marketPrice = Double.MAX_VALUE;
    private volatile double priceAtMidnight = Double.MAX_VALUE;
    private volatile double marketValue = Double.MAX_VALUE;
    private volatile double avgCost = Double.MAX_VALUE;
    private volatile double unrealizedPnl = Double.MAX_VALUE;
    private volatile double realizedPnl = Double.MAX_VALUE;

    private final List<RowSorter> trades = Collections.synchronizedList(new ArrayList<>());
    /** Open orders on this contract, by order key. */
    private final Map<OrderKey, DataRow> orders = new ConcurrentHashMap<>();
    /** The order that sorts the position's columns, held weakly. */
    protected WeakReference<DataRow> columnOrder = new WeakReference<>(null);

    protected PositionSnapshot(ClientContext context, AccountSpec account, int conid, boolean averageCost)
    {
        this.context = context;
        this.account = account;
        this.conid = conid;
        this.averageCost = averageCost;
    }

    /** Brings a near-zero value to 0; Double.MAX_VALUE (no value) stays as it is. */
    public static double normalize(double value)
    {
        if (value == Double.MAX_VALUE || Double.isNaN(value))
            return value;
        return Math.abs(value) < ZERO_TOLERANCE ? 0.0 : value;
    }

    protected ClientContext getClientContext() { return context; }

    @Override public int getConId() { return conid; }

    public int conid() { return conid; }

    /**
     * The position as the exercise rules of its account and contract carry it: the contract as
     * far as known, the size held and the market price (Double.MAX_VALUE while there is none).
     */
    public app.portfolio.ExerciseRules exerciseRules()
    {
        app.portfolio.ExerciseRules rules = new app.portfolio.ExerciseRules(account, conid);
        rules.setContract(contract);
        rules.setQuantity(position);
        rules.setPrice(marketPrice);
        if (avgCost != Double.MAX_VALUE)
            rules.setAverageCost(avgCost);
        return rules;
    }

    @Override public AccountSpec getAccount() { return account; }

    public AccountSpec getAccountSpec() { return account; }

    /** The contract of the position; known only by its conid until the server sends it. */
    public Contract2 getContract()
    {
        Contract2 c = contract;
        if (c == null)
            contract = c = new Contract2(conid, null, null, null, null);
        return c;
    }

    public void setContract(Contract2 contract) { this.contract = contract; }

    @Override public Quantity getPositionAmount() { return position; }

    @Override public Quantity getPosition() { return position; }

    /** Snapshots show the plain size; combos back out their legs themselves. */
    @Override public boolean isAdjusted() { return false; }

    @Override public Quantity getAdjustedPosition() { return position; }

    @Override public Quantity setPosition(Quantity position) {
        this.position = position == null ? Quantity.ZERO : position;
        return this.position;
    }

    @Override public talrenex.calc.CalcResult getAvgCost(feature.combo.position.ComboPositionAggregation aggregation, jcolumn.portfolio.PositionView view) {
        return avgCost == Double.MAX_VALUE ? talrenex.calc.CalcResult.INVALID : new talrenex.calc.CalcResult(avgCost);
    }

    @Override public void setAvgCost(talrenex.calc.CalcResult cost) {
        this.avgCost = cost == null ? Double.MAX_VALUE : cost.getValue();
    }

    public Quantity getQuantity() { return position; }

    public boolean hasPosition() { return Quantity.isValidNonZero(position); }

    /** True with a position or with open orders on the contract. */
    public boolean hasAnyPosition() { return hasPosition() || !orders.isEmpty(); }

    public boolean isOpen() { return hasPosition(); }

    /** The contract's symbol, or blank while the contract is unknown. */
    public String getLabel()
    {
        String symbol = getContract().getSymbol();
        return symbol == null ? "" : symbol;
    }

    /** Takes over the values of a portfolio update from the server and recomputes the rest. */
    public void applyUpdate(final RowUpdate row)
    {
        if (!(row instanceof PortfolioUpdate))
            return;
        PortfolioUpdate u = (PortfolioUpdate) row;
        synchronized (this)
        {
            if (u.position != null)
                position = u.position;
            marketPrice = u.marketPrice;
            marketValue = u.marketValue;
            avgCost = u.averageCost;
            unrealizedPnl = u.unrealizedPnl;
            realizedPnl = u.realizedPnl;
        }
        update();
    }

    /** Recomputes market value and unrealized P&L from the position and the market price. */
    @Override
    public synchronized void update()
    {
        if (marketPrice == Double.MAX_VALUE || !Quantity.isValid(position))
            return;
        marketValue = computeValue(marketPrice, ComboPositionAggregation.NONE);
        double cost = getCostTotal().doubleValue();
        if (avgCost != Double.MAX_VALUE)
            unrealizedPnl = normalize(marketValue - cost);
    }

    /** Starts a new day: the current position and price become the midnight reference. */
    public synchronized void rollMidnight()
    {
        positionAtMidnight = position;
        priceAtMidnight = marketPrice;
    }

    private double multiplier()
    {
        double m = getContract().getPriceMultiplier();
        return m == Double.MAX_VALUE || m <= 0 ? 1.0 : m;
    }

    public Quantity getAverageCost()
    {
        return avgCost == Double.MAX_VALUE ? Quantity.UNSET : Quantity.valueOf(avgCost);
    }

    public double computeAverageCost(ComboPositionAggregation aggregation) { return avgCost; }

    /** The average cost per unit as the aggregation counts it; NONE while unknown. */
    @Override
    public CalcResult getCost(ComboPositionAggregation aggregation, PositionView view)
    {
        double cost = computeAverageCost(aggregation);
        return cost == Double.MAX_VALUE ? CalcResult.NONE : new CalcResult(cost);
    }

    /** The average cost the server last reported; Double.MAX_VALUE while unknown. */
    public double avgCost() { return avgCost; }

    /** The position the average cost belongs to. */
    public Quantity snapshotPosition() { return position; }

    /** Average cost times position; unset while either is unknown. */
    public Quantity getCostTotal()
    {
        if (avgCost == Double.MAX_VALUE || !Quantity.isValid(position))
            return Quantity.UNSET;
        return Quantity.valueOf(avgCost * position.doubleValue());
    }

    /** The position on one side: 'L' or 'B' the long part, 'S' the short part, anything else all of it. */
    public double getAmountFor(char amountSpec)
    {
        if (!Quantity.isValid(position))
            return Double.MAX_VALUE;
        double q = position.doubleValue();
        switch (Character.toUpperCase(amountSpec))
        {
            case 'L': case 'B': return Math.max(q, 0);
            case 'S': return Math.min(q, 0);
            default: return q;
        }
    }

    /** The cost of the side {@link #getAmountFor} picks. */
    public Quantity getAmountTotalFor(char amountSpec)
    {
        double amount = getAmountFor(amountSpec);
        if (amount == Double.MAX_VALUE || avgCost == Double.MAX_VALUE)
            return Quantity.UNSET;
        return Quantity.valueOf(amount * avgCost);
    }

    public double getOpenQuantity() { return Quantity.isValid(position) ? position.doubleValue() : 0.0; }

    public double getMarketValue() { return marketValue; }

    public double getPriceValue() { return marketPrice; }

    public double getUnrealizedPnl() { return unrealizedPnl; }

    public double realizedPnl() { return realizedPnl; }

    /** The position held at the last midnight. */
    public Quantity getPositionAtMidnight() { return positionAtMidnight; }

    /** The daily P&L tracker kept for the same account and contract; null when there is none. */
    public feature.pnl.DailyPnlTracker getDailyPnlCalc()
    {
        ContractTrades trades = context.getAccountSummaryFactory().getTrades(account, conid);
        return trades == null ? null : trades.getDailyPnlCalc();
    }

    /** Opened today: nothing was held at midnight. */
    public boolean isIntraday() { return hasPosition() && !Quantity.isValidNonZero(positionAtMidnight); }

    public boolean isCashBased() { return false; }

    public boolean isSettled() { return !isIntraday(); }

    public List<RowSorter> getTrades()
    {
        synchronized (trades)
        {
            return new ArrayList<>(trades);
        }
    }

    protected void addTrade(RowSorter trade) { trades.add(trade); }

    /** Applies one execution to the position; returns the change it makes to combos holding it. */
    public abstract ComboPositionUpdate processTrade(RowSorter trade, DataRow record, boolean isLong, boolean isShort,
            OrderKey parentId, boolean adjusting, boolean marketWasOpen);

    /** Records a change of an open order on the contract. */
    public abstract void updateOrder(DataRow orderRecord, OrderKey keyID, LongOpenCount longOpenCount,
            ShortOpenCount shortOpenCount, double quantity, LocateInfo newLocate);

    protected void putOrder(OrderKey key, DataRow record) { orders.put(key, record); }

    protected void removeOrder(OrderKey key) { orders.remove(key); }

    protected void clearOrders() { orders.clear(); }

    /** The trades view gives the derived value, the portfolio view the market value. */
    public CalcResult getDerivedValue(ComboPositionAggregation aggregation, PositionView view)
    {
        return view == PositionView.TRADES ? computeDerivedValue(aggregation) : toResult(marketValue);
    }

    public CalcResult getValue(ComboPositionAggregation aggregation, PositionView view)
    {
        return getDerivedValue(aggregation, view);
    }

    /** The position valued at the market price. */
    public CalcResult computeDerivedValue(ComboPositionAggregation aggregation)
    {
        return marketPrice == Double.MAX_VALUE ? CalcResult.NONE : toResult(computeValue(marketPrice, aggregation));
    }

    /** The market price of the position as a result. */
    public CalcResult getResult(ComboPositionAggregation aggregation) { return toResult(marketPrice); }

    private static CalcResult toResult(double value)
    {
        return value == Double.MAX_VALUE ? CalcResult.NONE : new CalcResult(value);
    }

    /** True when P&L and value come from the plain position rather than the average cost calculation. */
    protected boolean usesDefaultCalculation() { return !averageCost || avgCost == Double.MAX_VALUE; }

    /** Unrealized P&L at the given price, or at the market price when the model asks for it. */
    public double computePnl(double value, PriceModel model, ComboPositionAggregation aggregator)
    {
        double price = model == PriceModel.MARKET ? marketPrice : value;
        double cost = getCostTotal().doubleValue();
        if (price == Double.MAX_VALUE || avgCost == Double.MAX_VALUE)
            return Double.MAX_VALUE;
        return normalize(computeValue(price, aggregator) - cost);
    }

    /** The position valued at the given price. */
    public double computeValue(double value, ComboPositionAggregation aggregator)
    {
        if (value == Double.MAX_VALUE || !Quantity.isValid(position))
            return Double.MAX_VALUE;
        return normalize(value * multiplier() * position.doubleValue());
    }

    /** P&L since midnight: the midnight position's move from the midnight price to the given one. */
    public double computeDailyPnl(double value, boolean excludePauseLinks, PriceModel model, ComboPositionAggregation aggregator,
            DailyPnLTooltip tooltip)
    {
        double price = model == PriceModel.MARKET ? marketPrice : value;
        if (price == Double.MAX_VALUE || priceAtMidnight == Double.MAX_VALUE || !Quantity.isValid(positionAtMidnight))
            return Double.MAX_VALUE;
        return normalize((price - priceAtMidnight) * multiplier() * positionAtMidnight.doubleValue());
    }

    /**
     * The P&L at the price (at the market price when useMarketPrice): unrealized, realized, or
     * both added up for the default mode. Double.MAX_VALUE when a part it needs is not known.
     */
    @Override
    public double calculatePnl(double price, boolean useMarketPrice, talrenex.calc.PnlMode mode,
            ComboPositionAggregation aggregation, DailyPnLTooltip tooltip)
    {
        double realized = realizedPnl();
        if (mode == talrenex.calc.PnlMode.REALIZED)
            return realized;
        double unrealized = computePnl(price, useMarketPrice ? PriceModel.MARKET : PriceModel.GIVEN, aggregation);
        if (mode == talrenex.calc.PnlMode.UNREALIZED || unrealized == Double.MAX_VALUE)
            return unrealized;
        // Nothing realized yet adds nothing.
        return realized == Double.MAX_VALUE ? unrealized : normalize(unrealized + realized);
    }

    /** P&L at the market price. */
    public double getPnlFor(ComboPositionAggregation aggregation)
    {
        return computePnl(marketPrice, PriceModel.MARKET, aggregation);
    }

    /** The value at the given price of the part of the position the mode selects. */
    public double calcValue(double price, CalcMode mode, ComboPositionAggregation aggregation, DailyPnLTooltip tooltip)
    {
        return valueOf(position, price, mode);
    }

    /** Like {@link #calcValue}, for the position held at midnight. */
    public double calcMidnightValue(double price, CalcMode mode, ComboPositionAggregation aggregation, DailyPnLTooltip tooltip)
    {
        return valueOf(positionAtMidnight, price, mode);
    }

    private double valueOf(Quantity qty, double price, CalcMode mode)
    {
        if (price == Double.MAX_VALUE || !Quantity.isValid(qty))
            return Double.MAX_VALUE;
        double q = qty.doubleValue();
        if (mode == CalcMode.LONG)
            q = Math.max(q, 0);
        else if (mode == CalcMode.SHORT)
            q = Math.min(q, 0);
        return normalize(price * multiplier() * q);
    }

    public boolean isAggregated() { return false; }

    public PositionView getPositionView() { return PositionView.TRADES; }

    @Override
    public String toString()
    {
        return "PositionSnapshot[" + account + " " + conid + " pos=" + position + " avg=" + avgCost + "]";
    }
}
