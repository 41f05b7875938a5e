/*
 * Keeps one row that combines every account's or group's holdings of a single contract, so the
 * group summary can show a merged position, average price and P&L. Most values are sums over the
 * child snapshots chosen by getChildren, with Double.MAX_VALUE or null standing for "no value".
 * When the daily P&L feature is on, position, average cost and realized quantity come from the
 * row's own daily P&L data instead. recalcPnl and the two account P&L callbacks feed the
 * per-account maps and the tracker, then notify listeners or the manager. A back-out position and
 * value, once set, override the normal results for BACKOUT aggregation.
 */
package talrenex;

import feature.combo.position.ComboPositionAggregation;
import feature.pnl.DailyPnLData$InitType;
import feature.pnl.DailyPnLManager;
import feature.pnl.DailyPnLMgr$IncludeMode;

import ia.ExerciseRules;
import ia.RecordCollector;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;
import jclient.ExchangeProtocol;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;

import jutils.Quantity;
import jutils.UpdateData;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.DebugWriter;

class SmallGroupContractTrades
    extends ContractTrades
    implements TradingSnapshot, AccountPnlListener
{
    /**
     * The owning summary supplies the client, the spec, the child snapshots, the contract and the
     * update queue.
     */
    final SmallGroupTradingSummary manager;

    /**
     * Returned by getRawValue and replaced only through setPositionAtMidnight.
     */
    private Quantity positionAtMidnight = Quantity.ZERO;
    /**
     * Guards queueUpdate so the row is placed on the manager's queue at most once while the flag
     * stays set.
     */
    private AtomicBoolean queued;
    private boolean enabled;
    /**
     * Stays null until setBackOutPosition is called; hasBackOut, getEffectivePosition and BACKOUT
     * aggregation test it with Quantity.isValid.
     */
    private Quantity backOutPosition;
    private CalcResult backOutValue = CalcResult.NONE;

    /**
     * Per-account position values used to rebuild realized P&L; both maps are ConcurrentHashMaps,
     * so a null key or value cannot be stored.
     */
    private final Map<AccountSpec, Double> accountValues = new ConcurrentHashMap();
    /**
     * Despite the name, holds each account's daily P&L; recalcPnl refills it and updateAccountPnl
     * overwrites single entries before re-summing.
     */
    private final Map<AccountSpec, Double> accountPositions = new ConcurrentHashMap();

    public SmallGroupContractTrades(SmallGroupTradingSummary manager, int conId, boolean enabled)
    {
        // The row is built with no combo aggregation; init must run before queued exists, so any
        // update reaching queueUpdate during construction returns early on the null flag.
        super(manager.getClient(), manager.getSpec(), conId, ComboPositionAggregation.NONE);
        this.manager = manager;

        init();

        queued = new AtomicBoolean();

        this.enabled = enabled;

        // When the client has no contract details yet, they are requested on any exchange, and
        // QuoteListener receives the reply for this row and its manager.
        if (getContractInfo() == null)
            getClient().getContractManager().requestContractInfo(getConid(), "ANYEXCH", -1, false, ExchangeProtocol.DEFAULT_MODE, true, new QuoteListener(this, manager));
    }

    private void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled2()
    {
        return enabled;
    }

    /**
     * Returns true when the child list is non-empty, and false when it is null or empty.
     */
    private boolean isFlat()
    {
        return !CollectionUtils2.isEmpty(getChildren());
    }

    @Override
    public boolean isSmall()
    {
        return true;
    }

    @Override
    public boolean isTradable()
    {
        return true;
    }

    @Override
    public List<RowSorter> getTrades()
    {
        // Two passes: the first collects each child's trade list and counts its rows so the merged
        // list is sized once, the second copies and then sorts by RowSorter's natural order.
        List<PositionSnapshot> children = getChildren();
        if (children == null)
            return Collections.EMPTY_LIST;
        int size = 0;
        List<List<RowSorter>> lists = new ArrayList(children.size());
        for (PositionSnapshot prop : children)
        {
            List<RowSorter> value = prop.getTrades();
            size += value.size();
            lists.add(value);
        }
        List<RowSorter> all = new ArrayList(size);
        for (List<RowSorter> tradesList : lists)
        {
            all.addAll(tradesList);
        }
        Collections.sort(all);
        return all;
    }

    @Override
    protected boolean refreshMidnightPnl()
    {
        // The tracker is given the current position before the base class refreshes, so the
        // midnight P&L uses it.
        feature.pnl.DailyPnlTracker calc = getDailyPnlCalc();
        if (calc != null)
            calc.setPosition(getPositionAmount());
        return super.refreshMidnightPnl();
    }

    /**
     * Rebuilds the row's P&L from the per-account snapshots, which getAccountTrades returns even
     * when grouping is on. The P&L and market value sums start as "unset" and become numbers only
     * when a child gives a valid value, so with no valid child the tracker receives unset values
     * rather than zero.
     */
    public void recalcPnl()
    {
        double pnlValueSum = Double.MAX_VALUE;
        Quantity marketValueSum = null;
        Quantity positionSum = null;
        String currency = null;
        double lastFxRate = Double.MAX_VALUE;
        double lastPrice = Double.MAX_VALUE;

        double positionValueSum = 0.0D;
        List<PositionSnapshot> children = SmallGroupTradingSummary.getAccountTrades(manager, getConid(), true);
        if (children == null)
            return;

        // Both maps are cleared first so accounts that have dropped out leave no stale entries.
        accountPositions.clear();
        accountValues.clear();

        for (PositionSnapshot c : children)
        {
            feature.pnl.DailyPnlTracker calc = c.getDailyPnlCalc();
            boolean found;
            if (calc != null)
            {
                double pnl = calc.getDailyPnl();
                if (jutils.StringUtils.isValid(pnl))
                {
                    if (!jutils.StringUtils.isValid(pnlValueSum))
                        pnlValueSum = 0.0D;
                    // For example, children with daily P&L 5 and -2 give a sum of 3.
                    pnlValueSum += pnl;

                    accountPositions.put(c.getAccount(), pnl);
                }

                Quantity mv = calc.getMarketValue();
                if (Quantity.isValid(mv))
                {
                    if (!Quantity.isValid(marketValueSum))
                        marketValueSum = Quantity.ZERO;
                    marketValueSum = marketValueSum.add(mv);
                }
                Quantity p = calc.getPosition();
                found = Quantity.isValid(p);
                if (found)
                {
                    if (!jutils.StringUtils.isSet(positionSum))
                        positionSum = Quantity.ZERO;
                    positionSum = positionSum.add(p);
                }
                // The currency and FX rate are taken while no currency is held, so the first child
                // whose tracker reports a non-empty currency supplies both.
                found = jutils.StringUtils.isEmpty(currency);
                if (found)
                {
                    currency = calc.getCurrency();
                    lastFxRate = calc.getFxRate();
                }
                // Only the first valid last price is kept; later children do not replace it.
                found = jutils.StringUtils.isValid(calc.getLastPrice());
                if (found)
                    if (!jutils.StringUtils.isValid(lastPrice))
                        lastPrice = calc.getLastPrice();
                found = SmallGroupTradingSummary.isMultiAccount(manager);
            }
            else
            {
                found = SmallGroupTradingSummary.isMultiAccount(manager);
            }
            // Realized P&L per account is gathered only for multi-account summaries; found carries
            // that choice for children with or without a tracker.
            if (found)
            {
                double positionValue = c.getPnlFor(ComboPositionAggregation.NONE);
                if (jutils.StringUtils.isValid(positionValue))
                    positionValueSum += positionValue;

                if (jutils.StringUtils.isValid(positionValue)) {
                    accountValues.put(c.getAccount(), Double.valueOf(positionValue));
                }
            }
        }
        // An existing tracker is updated and listeners fired; otherwise a live tracker is created
        // from the sums and given the position, last price and FX rate.
        feature.pnl.DailyPnlTracker calc = getDailyPnlCalc();
        if (calc != null)
        {
            calc.setDailyPnl(pnlValueSum);
            calc.setMarketValue(marketValueSum);
            calc.setPosition(positionSum);
            if (jutils.StringUtils.isValid(lastFxRate))
                calc.setFxRate(lastFxRate, currency);
            fireUpdate(true);
        }
        else
        {
            feature.pnl.DailyPnlData init = DailyPnLData$InitType.LIVE.create();
            init.setMarketValue(marketValueSum);
            init.setDailyPnl(pnlValueSum);
            calc = initDailyPnl(init, true);
            calc.setPosition(positionSum);

            calc.setLastPrice(lastPrice, ComboPositionAggregation.NONE);
            calc.setFxRate(lastFxRate, currency);
        }
        if (SmallGroupTradingSummary.isMultiAccount(manager)) {
            initRealizedPnl(positionValueSum);
        }
        // Totals are refreshed last, after this row's tracker holds the new sums.
        manager.updateTotals();
    }

    @Override
    public void resetPnl()
    {
        // Only the position is re-synced; without a tracker nothing changes and no update is
        // fired.
        feature.pnl.DailyPnlTracker calc = getDailyPnlCalc();
        if (calc != null)
        {
            calc.setPosition(getPositionAmount());
            fireUpdate(true);
        }
    }

    @Override
    public void updateAccountPnl(double valueSum, AccountSpec account, boolean dailyResets)
    {
        // Ignores invalid values, and accounts whose multi-account and all-accounts flags do not
        // both match the manager's multi-account setting.
        if ((!jutils.StringUtils.isValid(valueSum)) ||
                (SmallGroupTradingSummary.isMultiAccount(manager) != account.isMultiAccount()) ||
                (SmallGroupTradingSummary.isMultiAccount(manager) != account.isAllAccounts())) {
            return;
        }

        feature.pnl.DailyPnlTracker calc = getOrCreateDailyPnl(DailyPnLData$InitType.LIVE);
        // Without daily resets, the value is subtracted from the current P&L as an adjustment
        // instead of being stored per account.
        if (!dailyResets)
        {
            calc.adjustPnl(-valueSum);
            fireUpdate(true);
            return;
        }
        // With resets, the account's entry is replaced and the total re-summed; for example,
        // entries A=10 and B=-4 set the daily P&L to 6.
        accountPositions.put(account, Double.valueOf(valueSum));
        double accountSum = Double.MAX_VALUE;
        for (Double d : accountPositions.values())
        {
            if (!jutils.StringUtils.isValid(accountSum))
                accountSum = 0.0D;
            accountSum += d.doubleValue();
        }
        calc.setDailyPnl(accountSum);
        fireUpdate(true);
    }

    /** The group's contract for this conid, as the group summary knows it. */
    @Override
    public Contract2 getContract()
    {
        Contract2 contract = manager.getContract(getConid());
        return contract != null ? contract : TradingSnapshot.super.getContract();
    }

    private List<PositionSnapshot> getChildren()
    {
        // With group trades on, children are the grouped snapshots; otherwise the non-grouped
        // account snapshots for this conid.
        if (control().groupTradesFeature().isEnabled()) {
            return SmallGroupTradingSummary.getGroupedTrades(manager, getConid());
        }
        return SmallGroupTradingSummary.getAccountTrades(manager, getConid(), false);
    }

    @Override
    public CalcResult getPositionValue(ComboPositionAggregation includeCombos)
    {
        // A complete base value is returned as is; otherwise an average price is derived from the
        // base value, the EC amount and the cached P&L parameters, and NONE results if any of them
        // is missing.
        CalcResult baseValue = getValue(includeCombos, PositionView.TRADES);
        if (baseValue == null)
            return CalcResult.NONE;
        if (baseValue.isComplete())
            return baseValue;
        double pnlEcValueSum = getEcAmount();
        double accountAvgCost = baseValue.value();
        CalcResult result = CalcResult.NONE;
        if (!jutils.StringUtils.isValid(accountAvgCost))
            return result;
        if (pnlEcValueSum == Double.MAX_VALUE) {
            return result;
        }
        ia.PnlParams params = getClient().pnlParamsCache().forConid(getConid());
        return params == null ? result : PnlAvgCostCalculator.calculateAvgPrice(accountAvgCost, pnlEcValueSum, params, params.allowsNegativeAvgPrice(), getMultiplier());
    }

    @Override
    public CalcResult getValue(ComboPositionAggregation includeCombos, PositionView view)
    {
        // Under BACKOUT aggregation with a back-out position set, the stored back-out value wins;
        // otherwise the value is the per-unit price from getPriceValue.
        if ((includeCombos == ComboPositionAggregation.BACKOUT) &&
                (Quantity.isValid(backOutPosition)))
        {
            return backOutValue;
        }

        double amount = getPriceValue();
        if (!jutils.StringUtils.isValid(amount))
            return CalcResult.NONE;
        return new CalcResult(amount);
    }

    /**
     * Both helpers sum children strictly; sumBase uses HandlerValueCalc and sumAlt uses
     * HandlerAmountCalc with the given FX and mode.
     */
    private double sumBase(double fx, talrenex.calc.CalcMode side, ComboPositionAggregation includeCombos)
    {
        return sumChildren(true, new HandlerValueCalc(this, fx, side));
    }

    private double sumAlt(double fx, talrenex.calc.CalcMode side, ComboPositionAggregation includeCombos)
    {
        return sumChildren(true, new HandlerAmountCalc(this, fx, side));
    }

    @Override
    public double calcValue(double market, boolean realFx, talrenex.calc.ErrorCollector errors, ComboPositionAggregation includeCombos, feature.pnl.DailyPnLTooltip historical)
    {
        // A standalone row is valued by the base class; otherwise the market argument is passed as
        // the FX value and realFx picks the amount or the value calculator.
        if (isStandalone())
            return super.calcValue(market, realFx, errors, includeCombos, historical);

        return realFx ? sumAlt(market, talrenex.calc.CalcMode.DEFAULT, ComboPositionAggregation.NONE) : sumBase(market, talrenex.calc.CalcMode.DEFAULT, ComboPositionAggregation.NONE);
    }

    @Override
    public Quantity getCurrentPosition()
    {
        // With daily P&L on, the current position is the position at midnight, or null when the
        // data is absent or invalid.
        if (control().dailyPnlFeature().isEnabled())
        {
            feature.pnl.DailyPnlData pv = getDailyPnlData();
            if ((pv != null) &&
                    (pv.hasValidData()))
                return pv.getPositionAtMidnight();
            return null;
        }
        return sumChildrenU(true, new PositionCalc(this));
    }

    @Override
    public Quantity getPositionAmount()
    {
        // With daily P&L on, the amount is midnight position plus traded quantity; for example 100
        // at midnight and -30 traded gives 70.
        if (control().dailyPnlFeature().isEnabled())
        {
            feature.pnl.DailyPnlData pv = getDailyPnlData();
            return pv == null ? Quantity.UNSET : pv.hasValidData() ? pv.getPositionAtMidnight().add(pv.getTradedQty()) : Quantity.UNSET;
        }

        return sumChildrenU(true, new PositionAmountCalc(this));
    }

    @Override
    public Quantity getAdjustedPosition(ComboPositionAggregation includeCombos)
    {
        // Under BACKOUT aggregation a set back-out position replaces the live amount.
        if ((includeCombos == ComboPositionAggregation.BACKOUT) &&
                (Quantity.isValid(backOutPosition)))
        {
            return backOutPosition;
        }
        return getPositionAmount();
    }

    @Override
    public void setAccountPnl(double value, AccountSpec account, boolean dailyResets)
    {
        // Runs only for a multi-account summary and a multi-account account, and only while the
        // daily P&L feature is off.
        if ((!SmallGroupTradingSummary.isMultiAccount(manager)) ||
                (!account.isMultiAccount()) || (control().dailyPnlFeature().isEnabled()))
        {
            return;
        }
        // Without resets the value is added to realized P&L; with resets the account's entry is
        // replaced and all entries re-summed, so A=7 then B=3 set realized P&L to 10.
        if (!dailyResets)
        {
            incrementRealizedPnl(value);
            return;
        }
        accountValues.put(account, Double.valueOf(value));
        double accountSum = 0.0D;
        for (Double d : accountValues.values())
        {
            accountSum += d.doubleValue();
        }
        initRealizedPnl(accountSum);
    }

    @Override
    public Quantity getPositivePosition()
    {
        // With group trades on, the row's own amount is clipped: a position of -5 yields zero here
        // and -5 from getNegativePosition.
        if (control().groupTradesFeature().isEnabled())
        {
            Quantity value = getPositionAmount();
            return Quantity.isPositive(value) ? value : Quantity.ZERO;
        }
        return sumChildrenU(true, new PositiveValueFilter(this));
    }

    @Override
    public Quantity getNegativePosition()
    {
        if (control().groupTradesFeature().isEnabled())
        {
            Quantity value = getPositionAmount();
            return Quantity.isNegative(value) ? value : Quantity.ZERO;
        }
        // Without group trades, children are summed strictly through NonZeroValueFilter.
        return sumChildrenU(true, new NonZeroValueFilter(this));
    }

    @Override
    public double getDailyPnlSum()
    {
        return sumChildren(true, new DailyPnlSumCalc(this));
    }

    @Override
    public double getRealizedPnlSum()
    {
        return sumChildren(true, new RealizedPnlSumCalc(this));
    }

    @Override
    public double getMarketValueSum()
    {
        return sumChildren(true, new MarketValueSumCalc(this));
    }

    @Override
    public boolean hasAnyPosition()
    {
        // True as soon as one child reports a position; null or empty children give false.
        List<PositionSnapshot> children = getChildren();
        if (children == null)
            return false;
        for (PositionSnapshot c : children) {
            if (c.hasAnyPosition())
                return true;
        }
        return false;
    }

    @Override
    public double getPnlFor(ComboPositionAggregation includeCombos)
    {
        // A standalone row defers to the base class when the summary is multi-account or daily P&L
        // is on; in every other case children are summed non-strictly, so a zero total comes back
        // as Double.MAX_VALUE.
        if (isStandalone())
        {
            if (SmallGroupTradingSummary.isMultiAccount(manager))
            {
                return super.getPnlFor(includeCombos);
            }
            if (control().dailyPnlFeature().isEnabled()) {
                return super.getPnlFor(includeCombos);
            }
        }
        return sumChildren(false, new PnlForCalc(this));
    }

    @Override
    public Quantity getRealizedGain()
    {
        if (control().dailyPnlFeature().isEnabled())
        {
            feature.pnl.DailyPnlData pv = getDailyPnlData();
            // With daily P&L on, realized gain is the traded quantity, or null when the data is
            // absent or invalid.
            return (pv == null) || (!pv.hasValidData()) ? null : pv.getTradedQty();
        }
        return sumChildrenU(true, new RealizedGainCalc(this));
    }

    @Override
    public double sumByKind(char isLong)
    {
        return sumChildren(true, new ByKindDoubleCalc(this, isLong));
    }

    @Override
    public Quantity getByKind(char isLong)
    {
        return sumChildrenU(true, new ByKindQuantityCalc(this, isLong));
    }

    @Override
    public double getAvgPrice()
    {
        // With daily P&L on, the average is the daily data's average cost, with Double.MAX_VALUE
        // when that data is absent or invalid.
        if (control().dailyPnlFeature().isEnabled())
        {
            feature.pnl.DailyPnlData pv = getDailyPnlData();
            return (pv == null) || (!pv.hasValidData()) ? Double.MAX_VALUE : pv.getAvgCost();
        }
        return sumChildren(true, new AvgPriceCalc(this));
    }

    private double getCostBasis()
    {
        if (control().dailyPnlFeature().isEnabled())
        {
            feature.pnl.DailyPnlData pv = getDailyPnlData();
            // Cost basis is total cost minus money traded plus realized P&L; for example 1200 -
            // 300 + 100 gives 1000.
            return (pv == null) || (!pv.hasValidData()) ? Double.MAX_VALUE : pv.getTotalCost() - pv.getMoneyTraded() + pv.getRealizedPnl();
        }
        return sumChildren(true, new FractionValueCalc(this));
    }

    @Override
    public double calcPnlValue(double realRate, talrenex.calc.ErrorCollector side, ComboPositionAggregation includeCombos)
    {
        // Non-standalone rows sum children non-strictly with the default mode, so a zero total
        // reads as no value.
        if (isStandalone())
            return super.calcPnlValue(realRate, side, includeCombos);
        return sumChildren(false, new PnlValueCalc(this, realRate, talrenex.calc.CalcMode.DEFAULT));
    }

    @Override
    public double getPnlValue(double realRate, ComboPositionAggregation includeCombos)
    {
        if (isStandalone()) {
            return super.getPnlValue(realRate, includeCombos);
        }
        // Returns P&L as a percentage of the position's cost: P&L 50 with price 10, position 20
        // and EC amount 1 gives a basis of 200 and a result of 25. Any missing input or a zero
        // basis gives Double.MAX_VALUE.
        double dailyPnlValue = calcPnlValue(realRate, (talrenex.calc.ErrorCollector) null, ComboPositionAggregation.NONE);
        CalcResult price = getPositionValue(ComboPositionAggregation.NONE);
        Quantity positionAmount = getPositionAmount();
        double pnlEcMultiplier = getEcAmount();

        if ((dailyPnlValue != Double.MAX_VALUE) && (price != null) && (price.value() != Double.MAX_VALUE)
                && (Quantity.isValid(positionAmount)) && (pnlEcMultiplier != Double.MAX_VALUE))
        {
            double basis = price.value() * positionAmount.doubleValue() * pnlEcMultiplier;
            if (!jutils.StringUtils.isZero(basis))
                return dailyPnlValue * 100.0D / Math.abs(basis);
        }
        return Double.MAX_VALUE;
    }

    @Override
    public CompletableFuture<AllocationTracker> loadPnlAsync()
    {
        CompletableFuture future = new CompletableFuture();

        // With daily P&L on, the future is handed to DailyPnlListener and returned without being
        // completed here; otherwise it is completed at once with a summary of the children's
        // positions.
        if (control().dailyPnlFeature().isEnabled())
        {
            DailyPnLManager.requestDailyPnl(control(), manager.getSpec(), DailyPnLMgr$IncludeMode.DEFAULT, control().accountSettings().baseCurrency(), true, new DailyPnlListener(this, future));
            return future;
        }

        future.complete(buildTradeSummary());

        return future;
    }

    private AllocationTracker buildTradeSummary()
    {
        // Each child's position amount is accumulated under that child's account.
        AllocationTracker summary = new AllocationTracker(manager.getSpec());
        for (TradingSnapshot c : getChildren())
        {
            summary.accumulate(c.getAccount(), c.getPositionAmount());
        }
        return summary;
    }

    // Sums the valid child values; without children the result is 0 when errorStrict is set
    private double sumChildren(boolean errorStrict, ValueFunction language)
    {
        // Children that yield Double.MAX_VALUE are skipped, so if every child is skipped the
        // result stays Double.MAX_VALUE even when errorStrict is set. In non-strict mode a zero
        // total is also reported as Double.MAX_VALUE; for example children 4 and -4 sum to 0 and
        // come back as no value.
        double result = Double.MAX_VALUE;
        List<PositionSnapshot> children = getChildren();
        if (children == null)
        {
            if (errorStrict)
                result = 0.0D;
        }
        else
        {
            for (PositionSnapshot c : children)
            {
                double snapshotValue = language.apply(c);
                if (snapshotValue != Double.MAX_VALUE)
                {
                    if (result == Double.MAX_VALUE)
                        result = 0.0D;
                    result += snapshotValue;
                }
            }
        }
        if (errorStrict)
            return result;
        return jutils.StringUtils.isZero(result) ? Double.MAX_VALUE : result;
    }

    private Quantity sumChildrenU(boolean errorStrict, QuantityFunction language)
    {
        // Only non-zero child quantities are added, so if every child is zero or invalid the
        // strict result is null; a null child list gives ZERO in strict mode and null otherwise.
        Quantity result = null;
        List<PositionSnapshot> children = getChildren();
        if (children == null)
        {
            if (errorStrict)
                result = Quantity.ZERO;
        }
        else
        {
            for (PositionSnapshot c : children)
            {
                Quantity snapshotPosition = language.apply(c);
                if (Quantity.isNonZero(snapshotPosition))
                {
                    if (result == null)
                        result = Quantity.ZERO;
                    result = result.add(snapshotPosition);
                }
            }
        }
        if (errorStrict)
            return result;
        // Non-strict mode maps any result that Quantity.isInvalid flags to null.
        return Quantity.isInvalid(result) ? null : result;
    }

    @Override
    public void appendTo(DebugWriter buffer)
    {
        // Writes the aggregate line first, then each child's own dump beneath it.
        buffer.write("Aggregated group   conid=" + getConid() + "  position=" + getPositionAmount());
        for (TradingSnapshot child : getChildren())
        {
            child.appendTo(buffer);
        }
    }

    @Override
    public ExerciseRules buildRecord()
    {
        // A row with no children that is not enabled produces no record; a record also needs a
        // non-empty contract, and carries the current position amount.
        if ((!isFlat()) && (!enabled))
        {
            return ExerciseRules.NONE;
        }
        Contract2 contract = getContract();
        if (!Contract2.isEmpty(contract))
        {
            ExerciseRules summary = new ExerciseRules(manager.getSpec(), getConid());
            summary.setPosition(getPositionAmount());
            summary.setContract(contract);
            return summary;
        }
        return ExerciseRules.NONE;
    }

    @Override
    public PositionView getView()
    {
        return PositionView.TRADES;
    }

    @Override
    public Quantity getMarketValue()
    {
        return getPositionAmount();
    }

    @Override
    public String getDescription()
    {
        return String.format("SmallGroupContractTrades: account=%s conid=%s", getAccount(), Integer.valueOf(getConid()));
    }

    @Override
    public String getStateDescription()
    {
        return toString();
    }

    /** Listeners hear of a P&L change as of any other update of this row. */
    @Override
    protected void onPnlChanged()
    {
        fireUpdate(true);
    }

    /** The trace is written to the log, with the row's state, only in verbose mode. */
    @Override
    protected void dump(jutils.Dumpable dumpable)
    {
        // Nothing is built or logged unless the client is verbose.
        if (!getClient().isVerbose())
            return;
        twslaunch.jutils.DumpWriter writer = new twslaunch.jutils.DumpWriter();
        dumpable.dump(writer);
        logInfo(writer + "; " + getStateDescription());
    }

    /** The group's portfolio entry for this contract, as the record collector gets it. */
    @Override
    public ExerciseRules getPortfolioEntry()
    {
        return buildRecord();
    }

    @Override
    protected Quantity getRawValue()
    {
        // Returns the positionAtMidnight field, while getPositionAtMidnight returns the back-out
        // position.
        return positionAtMidnight;
    }

    @Override
    protected Quantity getPositionAtMidnight()
    {
        return backOutPosition;
    }

    @Override
    public void update()
    {
        queueUpdate();
    }

    @Override
    protected void queueUpdate()
    {
        // getAndSet sets the flag even when the later check returns, so a row with no position and
        // an invalid current position stays marked without being queued.
        if ((queued == null) || (queued.getAndSet(true)))
            return;
        if ((!hasAnyPosition()) && (Quantity.isInvalid(getCurrentPosition()))) {
            return;
        }
        manager.getUpdateQueue().add(this);
    }

    @Override
    protected void setPositionAtMidnight(Quantity position)
    {
        positionAtMidnight = position;
    }

    @Override
    protected CalcResult getCalcResult()
    {
        return backOutValue;
    }

    /**
     * Updates arriving through this path leave the row unchanged.
     */
    @Override
    protected void applyUpdate(UpdateData update)
    {
    }

    @Override
    protected String getTypeLabel()
    {
        return "Avg Cost is missing";
    }

    @Override
    protected double getPriceValue()
    {
        // Average entry price is cost basis divided by position; 1000 over 50 gives 20, and a zero
        // position or invalid basis gives Double.MAX_VALUE.
        double costBasis = getCostBasis();
        Quantity position = getPositionAmount();
        double positionEntry = Quantity.isNonZero(position) ? jutils.StringUtils.isValid(costBasis) ? costBasis / position.doubleValue() : Double.MAX_VALUE : Double.MAX_VALUE;

        return positionEntry;
    }

    @Override
    protected double getLastPrice()
    {
        // The last price reported for this row is its average price.
        return getAvgPrice();
    }

    @Override
    public ExerciseRules buildLocalRecord()
    {
        return createOrderSnapshot(getPriceValue(), getPositionAmount(), getContract());
    }

    @Override
    public Quantity setBackOutPosition(Quantity position)
    {
        // The effective position is read before the new back-out position is stored, so the caller
        // gets the previous value; daily P&L is reset afterwards for the new figure.
        Quantity current = getEffectivePosition();
        backOutPosition = position;
        resetDailyPnl();
        return current;
    }

    @Override
    public Quantity getEffectivePosition()
    {
        if (Quantity.isValid(backOutPosition)) {
            return backOutPosition;
        }
        return getPositionAmount();
    }

    @Override
    public boolean hasBackOut()
    {
        return Quantity.isValid(backOutPosition);
    }

    /**
     * Storing a back-out value also resets daily P&L; getValue returns this value only while a
     * back-out position is set.
     */
    @Override
    public void setBackOutValue(CalcResult backOutValue)
    {
        this.backOutValue = backOutValue;
        resetDailyPnl();
    }

    @Override
    protected boolean isPositionOpen()
    {
        // With daily P&L on, the position counts as open when valid daily data exists; otherwise
        // when there are children.
        if (control().dailyPnlFeature().isEnabled())
        {
            feature.pnl.DailyPnlData pv = getDailyPnlData();
            return (pv == null) || (!pv.hasValidData()) ? false : true;
        }
        return isFlat();
    }

    /**
     * Rows that produce ExerciseRules.NONE are left out of the collector.
     */
    public void appendRecord(RecordCollector builder)
    {
        ExerciseRules record = buildRecord();
        if (record != ExerciseRules.NONE)
            builder.add(record);
    }

    @Override
    public String toString()
    {
        return "SmallGroupContractTrades conid=" + getConid() + " position=" + getPositionAmount() + " backOutPosition=" + backOutPosition + " positionAtMidnight=" + positionAtMidnight;
    }

    /**
     * Static wrappers let other classes in the package reach these private members.
     */
    static void setEnabledOf(SmallGroupContractTrades sgct, boolean value)
    {
        sgct.setEnabled(value);
    }

    static boolean isFlatOf(SmallGroupContractTrades sgct)
    {
        return sgct.isFlat();
    }

    static AllocationTracker buildTradeSummaryOf(SmallGroupContractTrades sgct)
    {
        return sgct.buildTradeSummary();
    }
}
