/*
 * Keeps the realized P&L, the backout realized P&L, EC data and a daily P&L tracker for one
 * contract in one account, and keeps the shared portfolio entry in step with them. Executions
 * reach incrementRealizedPnl, which raises both totals and copies the backout figure to the
 * portfolio entry; combo legs reach applyComboPnl, which removes their share from the backout
 * figures only. initDailyPnlFor swaps in a new tracker and carries over the old one's midnight
 * price and carry-over. The tracker, and a midnight price stashed before any tracker exists, are
 * shared under this object's monitor. The calc methods give a value only for combo accounts and
 * otherwise return Double.MAX_VALUE.
 */
package talrenex;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import jclient.ExchangeProtocol;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ContractTrades
        implements PositionSource, feature.combo.position.ComboLegPnl {

    private static final Logger logger = LogManager.getLogger(ContractTrades.class);
    /**
     * Shared failure placed on an error collector when a value does not apply to this row, as for
     * a non-combo row or a row that is not backout-calculated.
     */
    public static feature.evrule.CalculationFailure notApplicableError = new feature.evrule.CalculationFailure(feature.evrule.CalculationError
            .ErrorType.NOT_APPLICABLE);

    /**
     * Running realized P&L: raised by incrementRealizedPnl and addAdjustment, replaced by
     * initRealizedPnl, zeroed by onOvernightReset.
     */
    private double realizedPnl;

    /**
     * Tracks realizedPnl while backout P&L is enabled, but combo leg P&L is also taken out of it
     * (applyComboPnl, extractFromBackoutRealizedPnl), so the two can differ.
     */
    private double backoutRealizedPnl;
    private final int conId;

    private final ContractPositionGroup contractInfo;

    private final ComboPositionAggregation aggregation;

    private final AccountSpec account;
    /**
     * Set once in the constructor from the account; it decides whether the calc methods return
     * tracker values or Double.MAX_VALUE.
     */
    private final boolean comboFlag;

    /**
     * Holds the last init data only when the config enables extended daily P&L; getDailyPnlData
     * reads it back.
     */
    private final AtomicReference<feature.pnl.DailyPnlInitData> pendingPnlData = new AtomicReference<>();

    private jclient.ClientContext client;

    protected static boolean isBackoutEnabled() {
        return jclient.ClientContext.isBackoutMode();
    }

    protected ia.EcData getEcData() {
        return ecData;
    }

    /**
     * Null until setEcData is first given non-null data, and never cleared afterwards.
     */
    private ia.EcData ecData;

    public double getBackoutRealizedPnl() {
        return backoutRealizedPnl;
    }

    /** The P&L realized on the position so far. */
    public double getRealizedPnl() {
        return realizedPnl;
    }

    /** Adds the realized P&L of a fill, as an execution does. */
    public void addRealizedPnl(double realizedPnl) {
        incrementRealizedPnl(realizedPnl);
    }

    /** Brings the portfolio entry up to date after the P&L was adjusted. */
    public void refresh() {
        settlePortfolioEntry();
    }

    /** Adds an amount, such as a commission (negative) or a cost, to the realized P&L. */
    public void addAdjustment(double amount) {
        // NaN and Double.MAX_VALUE amounts are dropped. A realizedPnl of Double.MAX_VALUE is
        // replaced rather than added to: MAX_VALUE with -1.5 gives -1.5, while 10 with -1.5 gives
        // 8.5. Unlike incrementRealizedPnl this leaves the backout total alone and ignores the
        // frozen state.
        if (Double.isNaN(amount) || amount == Double.MAX_VALUE) {
            return;
        }
        realizedPnl = realizedPnl == Double.MAX_VALUE ? amount : realizedPnl + amount;
    }

    /**
     * Each check has two bits: a "checked" bit that records the account test ran, and a "value"
     * bit that holds its result. For example, backout values 1 and 2 give flags 3 for a backout
     * account that has been checked.
     */
    private static final int BACKOUT_CHECKED_FLAG = 1;
    private static final int BACKOUT_VALUE_FLAG = 2;
    private static final int MIDNIGHT_CHECKED_FLAG = 4;
    private static final int MIDNIGHT_VALUE_FLAG = 8;
    /**
     * Volatile so that bits written by one thread are seen by others reading isBackoutCalculated.
     */
    private volatile int flags;

    /**
     * Null when the account filter rejected the account or while a contract-info request is
     * outstanding. The constructor sets an empty reference for accepted accounts, which tells
     * subscribeOrder to send a request.
     */
    protected WeakReference<optionmodel.order.ContractInfo> order;

    protected feature.pnl.DailyPnlInitData getPendingPnlData() {
        return pendingPnlData.get();
    }

    public boolean isCombo() {
        return comboFlag;
    }


    protected void setBackoutRealizedPnl(double backoutRealizedPnl) {
        this.backoutRealizedPnl = backoutRealizedPnl;
    }

    protected ComboPositionAggregation getAggregation() {
        return aggregation;
    }

    @Override
    public int getConId() {
        return conId;
    }

    public ContractPositionGroup getContractInfo() {
        return contractInfo;
    }

    @Override
    public AccountSpec getAccount() {
        return account;
    }

    /**
     * True only when EC data exists and says it is EC-based; passed to every new tracker.
     */
    private boolean isEcFlagSet() {
        return getEcData() != null && getEcData().isEcBased();
    }

    public double getEcAmount() {
        // Double.MAX_VALUE stands in when no EC data has arrived; initDailyPnlFor hands this value
        // to the new tracker.
        return getEcData() != null ?
                getEcData().getAmount() : Double.MAX_VALUE;
    }

    public double getEcAmountAlt() {
        return getEcData() != null ? getEcData().getAltAmount() : Double.MAX_VALUE;
    }

    public abstract jutils.Quantity getPositionAmount();

    @Override
    public abstract jutils.Quantity getMarketValue();

    public abstract jutils.Quantity getCurrentPosition();

    public abstract String getStateDescription();

    protected abstract boolean isPositionOpen();

    protected abstract double getPriceValue();

    protected abstract double getLastPrice();

    protected abstract jutils.Quantity getRawValue();

    protected abstract jutils.Quantity getPositionAtMidnight();

    protected abstract void onPnlChanged();

    protected abstract void setPositionAtMidnight(jutils.Quantity positionAtMidnight);

    protected abstract talrenex.calc.CalcResult getCalcResult();

    protected abstract void dump(jutils.Dumpable dumpable);

    protected void logInfo(String message) {

        logger.info(message);
    }


    public abstract ia.ExerciseRules getPortfolioEntry();

    protected AccountSummaryFactory getPositionRegistry() {

        return getClient().getAccountSummaryFactory();
    }

    protected AtomicBoolean getQueryPendingFlag() {
        return queryPending;
    }

    /**
     * Created only for accounts the filter accepts; it stays null otherwise.
     */
    private AtomicBoolean queryPending;

    /**
     * Keys of combo P&L already applied. It is created on first use and cleared whenever a new
     * tracker is installed, so the same key may apply again to the new tracker.
     */
    private Set<String> processedKeys;

    public jclient.ClientContext getClient() {
        return client;
    }

    protected ContractTrades(jclient.ClientContext client,
                             AccountSpec account,
                             int conId,
                             ComboPositionAggregation aggregation) {
        // Fields used by getClient, getConId and getAccount are assigned before comboFlag and
        // subscribeOrder read them.
        this.client = client;
        this.conId = conId;
        this.aggregation = aggregation;
        this.account = account;
        comboFlag = AccountSpec.isComboAccount(getAccount());

        // Only accepted accounts get an empty order reference, so the subscribeOrder call below
        // sends a request at once. For other accounts order stays null and subscribeOrder never
        // does anything.
        if (getClient().getAccountFilter().accepts(account, false)) {
            order = new WeakReference<>(null);
            queryPending = new AtomicBoolean();
            subscribeOrder();
        }
        contractInfo = ContractPositionGroup.forConId(this.conId);
    }


    public optionmodel.order.ContractInfo getOrder() {
        // Null both when no subscription exists and when the weakly held object has been
        // collected.
        return order == null ? null : order.get();
    }

    protected boolean tryRefresh(boolean isMainThread) {
        // Returns true only for an open position on the main thread, and only then is onPnlChanged
        // called. For a backout-calculated row it first re-subscribes, which does nothing unless
        // the order reference is empty, and pushes the midnight price.
        if (!isPositionOpen()) {
            return false;
        }
        if (isBackoutCalculated()) {
            subscribeOrder();
            refreshMidnightPnl();
        }
        if (isMainThread) {
            onPnlChanged();
            return true;
        }
        return false;
    }

    protected feature.pnl.DailyPnlTracker getOrCreateDailyPnl(feature.pnl.DailyPnLData$InitType
                                                                  dailyPnlInitType) {
        // Reuses the current tracker. Otherwise it builds init data of the given type and installs
        // it with isUpdate false, so listeners are not notified.
        feature.pnl.DailyPnlTracker result = getDailyPnlCalc();
        if (result != null) {
            return result;
        }
        return initDailyPnl(dailyPnlInitType.create(), false);
    }

    public void setEcData(ia.EcData data, boolean canRefresh) {
        // Null input leaves the previous EC data in place. The new data is stored before
        // tryRefresh, so refreshMidnightPnl already sees it, and only afterwards is the existing
        // tracker updated.
        if (data == null) {
            return;
        }
        ecData = data;

        if (getClient().isVerbose()) {
            logInfo("ContractTrades-Updated ECData: " + getStateDescription() + "; " + ecData);
        }
        dump(new DumpableText("setOrUpdateECData"));
        tryRefresh(canRefresh);

        feature.pnl.DailyPnlTracker calc = getDailyPnlCalc();
        if (calc != null) {
            calc.setEcAmount(ecData.getAmount());
            // The EC-based flag passes through unless the features say to ignore it; the price is
            // copied only when EC price is enabled.
            calc.setEcBased(ecData.isEcBased() &&
                    !getClient().getFeatures().isEcFlagIgnored());
            if (getClient().getFeatures().isEcPriceEnabled()) {
                calc.setEcPrice(ecData.getPrice());
            }
        }
    }


    public void reloadEcData() {
        // Looks up data that the registry already holds for this contract; it passes canRefresh
        // true, so onPnlChanged may run through tryRefresh.
        ia.EcData data = getClient().getAccountSummaryFactory().getEcData(getConId());
        if (data != null) {
            setEcData(data, true);
        }
    }


    protected void refreshEc(boolean isMainThread,
                             jclient.Contract2 contractTrade,
                             ContractTradesPnlBase.QueryECMode queryMode) {
        // Three cases, in order. Known EC data is applied at once. If the contract is known, EC
        // data is requested and then re-read, and it is applied only if the registry now holds it.
        // Otherwise, in QUERY mode only, a contract-info subscription is made.
        ia.EcData data = getClient().getAccountSummaryFactory().getEcData(getConId());
        if (data != null) {
            setEcData(data, isMainThread);
            return;
        }

        if (!jclient.Contract2.isEmpty(contractTrade)) {
            getClient().getAccountSummaryFactory().requestEcData(getConId(), contractTrade);
            reloadEcData();
            return;
        }

        if (queryMode == ContractTradesPnlBase.QueryECMode.QUERY) {
            subscribeOrder();
        }
    }


    protected void subscribeOrder() {
        // Acts only on a non-null but empty reference. Setting order to null before the request
        // keeps further calls from sending duplicate requests while this one is outstanding.
        if (order != null && order.get() == null) {
            order = null;

            getClient().getContractManager().requestContractInfo(
                    getConId(),
                    "ANYEXCH",
                    -1,
                    false,
                    ExchangeProtocol.DEFAULT,
                    true,
                    new TradesPnlUpdater(this));
        }
    }

    // the account checks are evaluated once per aggregation kind and cached in flags
    protected boolean isBackoutCalculated() {

        // The aggregation field is final, so each instance only ever uses one pair of bits. For a
        // BACKOUT row on a backout account, the first call turns flags from 0 into 3 and returns
        // true; later calls read bit 2 without testing the account again.
        if (aggregation == ComboPositionAggregation.BACKOUT) {
            if ((flags & BACKOUT_CHECKED_FLAG) == 0) {
                if (AccountSpec.isBackoutAccount(account)) {
                    flags |= BACKOUT_VALUE_FLAG;
                }
                flags |= BACKOUT_CHECKED_FLAG;
            }
            return (flags & BACKOUT_VALUE_FLAG) != 0;
        }
        if ((flags & MIDNIGHT_CHECKED_FLAG) == 0) {
            if (AccountSpec.isMidnightAccount(account)) {
                flags |= MIDNIGHT_VALUE_FLAG;
            }
            flags |= MIDNIGHT_CHECKED_FLAG;
        }
        return (flags & MIDNIGHT_VALUE_FLAG) != 0;
    }


    private jclient.Contract2 getContractTrade() {
        // Goes through the global client instance rather than this row's client; null when the
        // contract manager has no entry.
        jclient.ContractEntry entry = jclient.ClientContext.getInstance().getContractManager()
                .getContract(getConId());
        return entry == null ? null : entry.getContract();
    }


    public void settlePortfolioEntry() {
        // Untracked accounts never touch the registry. A row with P&L is added, and the portfolio
        // is updated if add returns true. A row without P&L is removed; if it was registered, the
        // portfolio is updated and a REMOVE event is published. If it was never registered,
        // nothing happens.
        if (!account.isTracked()) {
            return;
        }
        AccountSummaryFactory summary = getPositionRegistry();
        boolean hasPnl = hasPnl();
        boolean addWithPnlUpdate;
        boolean hasPositionForModel = false;
        if (hasPnl) {
            addWithPnlUpdate = summary.add(this);
        } else {
            hasPositionForModel = summary.remove(this);
            addWithPnlUpdate = hasPositionForModel;
        }


        if (addWithPnlUpdate) {

            ia.ExerciseRules positionData = getPortfolioEntry();
            summary.getPortfolio().update(positionData);
            if (hasPositionForModel) {

                getClient().getPortfolioEvents().publish(portfolio.PortfolioChangeEvent$EventType.s_REMOVE, positionData);
            }
        }
    }

    public boolean hasPnl() {
        // The field is read once into a local so that the null test and the call below see the
        // same tracker. Untracked accounts always count as having P&L.
        feature.pnl.DailyPnlTracker daily = this.dailyPnlCalc;
        return !account.isTracked() ||
                jutils.StringUtils.isNonZero(realizedPnl) ||
                jutils.StringUtils.isNonZero(backoutRealizedPnl) ||
                jutils.Quantity.isNonZero(getMarketValue()) ||
                jutils.Quantity.isNonZero(getPositionAtMidnight()) ||
                ((daily != null) &&
                        jutils.StringUtils.isNonZero(daily.getAccumulatedPnl()));
    }


    protected boolean refreshMidnightPnl() {
        // Succeeds only with a tracker, an open position, EC data and a valid price value. The
        // price is tagged with the EC data's source, and the return value says whether it was
        // applied.
        feature.pnl.DailyPnlTracker calc = getDailyPnlCalc();

        if ((calc == null) || !isPositionOpen() || (ecData == null)) {
            return false;
        }
        double value = getPriceValue();
        if (!jutils.StringUtils.isValid(value)) {
            return false;
        }
        calc.setPriceAtMidnight(value, ecData.getSource());
        return true;
    }

    protected String formatPositions(jutils.Quantity tradePositionAmount) {
        jutils.Quantity currentPosition = getCurrentPosition();
        // The formatted current position, a plus sign, then the formatted trade amount. An invalid
        // current position prints as "none", giving "none+" followed by the trade amount.
        return ((!jutils.Quantity.isValid(currentPosition))
                ?
                "none"
                : jutils.Quantity.format(currentPosition))
                + "+"
                + jutils.Quantity.format(tradePositionAmount);
    }

    protected ia.ExerciseRules createOrderSnapshot(double avgCost,
                                                   jutils.Quantity tradePositionAmount, jclient.Contract2 trades) {
        // This local named order shadows the weak-reference field of the same name.
        ia.ExerciseRules order = new ia.ExerciseRules(getAccount(), getConId());

        jutils.Quantity volume = getPositionAmount();
        order.setHasPnl(hasPnl());
        order.setPosition(volume);
        order.setPositionDescription(formatPositions(tradePositionAmount));
        order.setCurrentPosition(getCurrentPosition());

        // Both branches store avgCost; the zero-volume branch only first turns an invalid cost
        // into 0.0, so a flat position never reports an unknown cost.
        if (jutils.Quantity.isZero(volume)) {
            if (!jutils.StringUtils.isValid(avgCost)) {
                avgCost = 0.0;
            }
            order.setAvgCost(avgCost);
        } else {
            order.setAvgCost(avgCost);
        }

        if (!jclient.Contract2.isEmpty(trades)) {
            order.setContract(trades);
            order.setContractDetails(trades.getDetails());
        }

        // A valid cost, including that 0.0 replacement, returns at once without the cost-unknown
        // flag.
        if (jutils.StringUtils.isValid(avgCost)) {
            return order;
        }

        // The cost is marked unknown only when all of these hold: the cost is invalid, the volume
        // is non-zero, there is no EC data and the position is not open.
        if (!jutils.Quantity.isNonZero(volume) || (getEcData() != null) || isPositionOpen()) {
            return order;
        }
        order.setCostUnknown(true);

        return order;
    }

    public void mergeFrom(ContractTrades positionData) {
        // Only mergeable accounts take part. Own realizedPnl is kept, and backoutRealizedPnl
        // becomes own realized minus the other row's (realized − backout). For example, own
        // realized 100 and other realized 40 with backout 30 give 100 − 10 = 90.
        if (!account.isMergeable()) {
            return;
        }
        double differenceMergeSum =
                positionData.realizedPnl - positionData.backoutRealizedPnl;
        backoutRealizedPnl = realizedPnl -
                differenceMergeSum;

        feature.pnl.DailyPnlTracker pnl = getDailyPnlCalc();
        feature.pnl.DailyPnlTracker mergePnl = positionData.getDailyPnlCalc();
        // The trackers are merged only when both exist; this row's tracker is reset to the
        // midnight position first.
        if (mergePnl != null) {
            if (pnl != null) {
                resetDailyPnl();
                pnl.merge(mergePnl);
            }
        }
    }

    protected abstract String getDescription();

    protected void resetDailyPnl() {

        double lastPrice;
        // Held on this monitor so that the tracker cannot be swapped by initDailyPnlFor between
        // the reset and the midnight-price push. Rows that are not backout-calculated, or that
        // have no tracker, are left alone.
        synchronized (this) {
            if (!isBackoutCalculated()) {
                return;
            }

            feature.pnl.DailyPnlTracker dailyPnl = getDailyPnlCalc();
            if (dailyPnl == null) {
                return;
            }
            jutils.Quantity positionAtMidnight = getPositionAtMidnight();
            // Without a calc result the reset is given Double.MAX_VALUE as the last price.
            lastPrice = (getCalcResult() == null) ? Double.MAX_VALUE : getCalcResult().getLastPrice();

            dailyPnl.resetPosition(positionAtMidnight, lastPrice);

            refreshMidnightPnl();
        }
    }


    public boolean initRealizedPnl(double initRealizedPnl) {
        // Invalid input logs an error, returns false and changes nothing. Valid input replaces the
        // total rather than adding to it, and with backout enabled sets the backout total to the
        // same value.
        if (!jutils.StringUtils.isValid(initRealizedPnl)) {
            jutils.StringUtils.error("ContractTrades: incorrect initial realized PnL for position: " +
                    getStateDescription());
            return false;
        }

        realizedPnl = initRealizedPnl;
        if (getClient().getConfig().isBackoutPnlEnabled()) {
            backoutRealizedPnl = initRealizedPnl;
            syncPortfolioBackout();
        }

        if (getClient().isVerbose()) {
            logInfo("ContractTrades-initRealizedPnl: realizedPnl=" + realizedPnl +
                    ", backoutRealizedPnl=" + backoutRealizedPnl +
                    ", initRealizedPnl=" + initRealizedPnl + ";  State: " + getStateDescription());
        }
        return true;
    }


    public void extractFromBackoutRealizedPnl(double pos) {
        // Only the backout total drops: a backout of 100 with pos 25 becomes 75, and realizedPnl
        // stays as it was. Nothing happens when backout P&L is disabled.
        if (!getClient().getConfig().isBackoutPnlEnabled()) {
            return;
        }

        backoutRealizedPnl -= pos;
        if (getClient().isVerbose()) {
            logInfo("ContractTrades-extractFromBackoutRealizedPnLOnComboCommissionResponse: " +
                    "realizedPnl=" +
                    realizedPnl +
                    ", backoutRealizedPnl=" + backoutRealizedPnl +
                    ", legRealizedPnl=" + pos + ";  State: " + getStateDescription());
        }
        syncPortfolioBackout();
    }

    public void applyComboPnl(feature.combo.position.ComboPosition position, feature.pnl.DailyPnlInitData pnlData,
                              String key) {

        // The key is recorded before any value is checked, so a call carrying invalid figures
        // still uses up its key. A repeated key returns before anything is applied.
        if (this.processedKeys == null) {
            this.processedKeys = new HashSet<>();
            this.processedKeys.add(key);
        } else {
            if (this.processedKeys.contains(key)) {
                return;
            }
            this.processedKeys.add(key);
        }


        double pos = pnlData.getRealizedPnl();
        jutils.Quantity volume = pnlData.getPositionAtMidnight();
        double moneyTraded = pnlData.getMoneyTraded();

        // Every figure is applied only when backout P&L is enabled. Each of the three is checked
        // on its own, so an invalid one is logged and the others still apply.
        if (getClient().getConfig().isBackoutPnlEnabled()) {
            if (jutils.StringUtils.isValid(pos)) {
                if (!jutils.StringUtils.isZero(pos)) {
                    // A valid, non-zero leg P&L is taken from the backout total only, for example
                    // 100 − 25 = 75; realizedPnl is untouched.
                    backoutRealizedPnl -= pos;
                    if (getClient().isVerbose()) {
                        logInfo("ContractTrades-extractComboFromBackoutRealPnl: " +
                                "realizedPnl=" +
                                realizedPnl +
                                ", backoutRealizedPnl=" + backoutRealizedPnl +
                                ", legRealizedPnl=" + pos + ";  State: " +
                                getStateDescription());
                    }
                    syncPortfolioBackout();
                }
            } else {
                jutils.StringUtils.error("ContractTrades: incorrect initial combo realized PnL for position:" +
                        getStateDescription());
            }

            if (jutils.StringUtils.isDefined(volume)) {
                feature.pnl.DailyPnlTracker dailyPnl = getDailyPnlCalc();
                // A zero midnight position closes the tracker. A non-zero one becomes the new
                // midnight position and is taken out of the tracker. Missing trackers are reported
                // only for backout-calculated rows.
                if (jutils.Quantity.isZero(volume)) {
                    if (dailyPnl != null) {
                        dailyPnl.close();
                    }
                } else {
                    setPositionAtMidnight(volume);
                    if (dailyPnl != null) {
                        dailyPnl.extractPosition(volume);
                    } else if (isBackoutCalculated()) {
                        jutils.StringUtils.error("Daily PnL: " +
                                "cannot extract combo from backout midnight due to missing calculator " +
                                "for " + getConId() + "; State:" + getStateDescription());
                    }
                }
            } else {
                jutils.StringUtils.error("ContractTrades: incorrect combo positionAtMidnight for position:" +
                        getStateDescription());
            }
            // Money traded is added to the tracker, not assigned.
            if (jutils.StringUtils.isValid(moneyTraded)) {
                feature.pnl.DailyPnlTracker dailyPnl = getDailyPnlCalc();
                if (dailyPnl != null) {
                    dailyPnl.addMoneyTraded(moneyTraded);
                } else {
                    if (isBackoutCalculated()) {
                        jutils.StringUtils.error("Daily PnL: " +
                                "cannot extract combo from backout money traded since " +
                                "midnight due to missing calculator" + "." +
                                "; State:" + getStateDescription());
                    }
                }
            } else {
                jutils.StringUtils.error("ContractTrades: incorrect combo moneyTradedSinceMidnight for position:" +
                        getStateDescription());
            }
        }
        // Runs whatever the backout setting, whenever the combo position itself is not zero.
        if (!position.isZero()) {
            resetDailyPnl();
        }
    }

    public void closeDailyPnl() {
        feature.pnl.DailyPnlTracker dailyPnl = getDailyPnlCalc();
        if (dailyPnl == null) {
            return;
        }
        dailyPnl.close();
    }

    protected void syncPortfolioBackout() {
        // Copies the total only when this account is the selected one and the PortfolioType.IB
        // portfolio holds an entry for this conId under the same account; otherwise nothing is
        // written.
        double backoutPnl = backoutRealizedPnl;
        if (jutils.StringUtils.equal((Object) getClient().getSelectedAccount(), (Object) account)) {
            ia.ExerciseRules portfolioData = PortfolioType.IB.portfolio().getEntry(conId);
            if (portfolioData == null) {
                return;
            }
            if (!jutils.StringUtils.equal((Object) portfolioData.getAccount(), (Object) account)) {
                return;
            }
            portfolioData.setBackoutRealizedPnl(backoutPnl);
        }
    }

    protected boolean applyExecution(ExecutionReport execution) {
        return incrementRealizedPnl(execution.getRealizedPnl());
    }

    protected boolean incrementRealizedPnl(double difference) {
        // A frozen client or an invalid difference returns false and leaves both totals as they
        // were. Otherwise, with backout enabled, realized 50 and backout 20 plus 10 become 60 and
        // 30.
        if (getClient().isPnlFrozen()) {
            return false;
        }

        if (jutils.StringUtils.isValid(difference)) {
            realizedPnl += difference;

            if (getClient().getConfig().isBackoutPnlEnabled()) {
                backoutRealizedPnl += difference;
                syncPortfolioBackout();
            }
        } else {
            return false;
        }
        if (getClient().isVerbose()) {
            logInfo("ContractTrades-incrementRealizedPnl: " +
                    "realizedPnl=" + realizedPnl +
                    ", backoutRealizedPnl=" + backoutRealizedPnl +
                    ", tradeRealizedPnl=" + difference + ";  State: " + getStateDescription());
        }

        return true;
    }


    @Override
    public double getPnlFor(ComboPositionAggregation aggregation) {
        // An exact zero becomes Double.MAX_VALUE through zeroToMax, so a realized P&L of 0 is
        // reported like a missing value.
        double pnl = usesBackoutPnl(getClient(), aggregation) ? backoutRealizedPnl : realizedPnl;
        return zeroToMax(pnl);
    }

    public static final boolean usesBackoutPnl(jclient.ClientContext client,
                                               ComboPositionAggregation aggregation) {
        // All three must hold: BACKOUT aggregation, backout P&L enabled in the config, and either
        // a valid license check or a server setting that allows backout.
        return (aggregation == ComboPositionAggregation.BACKOUT) &&
                client.getConfig().isBackoutPnlEnabled() &&
                (iserver.LicenseCheck.getInstance().isValid() ||
                        client.getServerSession().getPnlSettings().isBackoutAllowed());
    }


    public feature.pnl.DailyPnlTracker initDailyPnl(feature.pnl.DailyPnlInitData initDailyPnlData,
                                                    boolean isUpdate) {
        // Always chains the old tracker to the new one, subject to the extended-P&L feature.
        return initDailyPnlFor(initDailyPnlData, isUpdate, true);
    }


    public feature.pnl.DailyPnlTracker initDailyPnlFor(feature.pnl.DailyPnlInitData initDailyPnlData,
                                                       boolean isUpdate, boolean chain) {
        // The init data is kept only under the config's extended daily P&L setting; chaining below
        // depends instead on the features' setting of the same name.
        if (getClient().getConfig().isExtendedDailyPnl()) {
            pendingPnlData.set(initDailyPnlData);
        }

        feature.pnl.DailyPnlTracker calc = new feature.pnl.DailyPnlTracker(getAccount(),
                initDailyPnlData, getMarketValue(),
                getConId(), getEcAmount(), isEcFlagSet(),
                feature.pnl.DailyPnLCalculator.Owner.ContractTrades);

        double oldValue;
        // The swap happens under the monitor that setMidnightPrice also takes, so a stashed
        // midnight price either reaches this tracker here or is applied directly by
        // setMidnightPrice. The old carry-over is read here, with Double.MAX_VALUE when there was
        // no tracker.
        synchronized (this) {
            feature.pnl.DailyPnlTracker oldCalc = this.dailyPnlCalc;
            oldValue = (oldCalc != null) ?
                    oldCalc.getCarryOver() :
                    Double.MAX_VALUE;
            this.dailyPnlCalc = calc;
            // A stashed price wins over the old tracker's price and is cleared so that it is used
            // once.
            if (midnightPrice != null) {
                calc.setPriceAtMidnight(midnightPrice.doubleValue(), midnightPriceSource);
                midnightPriceSource = null;
                midnightPrice = null;
                logger.info("SET PRICE AT MIDNIGHT AFTER INIT");
            } else {
                if (oldCalc != null) {
                    calc.setPriceAtMidnight(oldCalc.getPriceAtMidnight(), oldCalc.getPriceSource());
                }
            }
            if ((chain) && (oldCalc != null)) {

                if (getClient().getFeatures().isExtendedDailyPnl()) {

                    oldCalc.setNext(calc);
                }
            }
        }
        // Clearing the keys lets combo P&L already applied to the old tracker be applied again to
        // this one.
        if (processedKeys != null) {
            processedKeys.clear();
        }
        // Resetting and then pushing the EC-based price may replace the midnight price copied
        // above.
        resetDailyPnl();
        refreshMidnightPnl();

        // Only a valid carry-over from an old tracker is copied; the first tracker gets none.
        if (jutils.StringUtils.isValid(oldValue)) {
            calc.setCarryOver(oldValue);
        }
        // Listeners hear of the new tracker only when isUpdate is true.
        if (!isUpdate) {
            return calc;
        }
        onPnlChanged();

        return calc;
    }


    double calcDailyPnlValue(double lastPrice,
                             talrenex.calc.ErrorCollector errorCallback,
                             ComboPositionAggregation aggregation,
                             feature.pnl.DailyPnLTooltip dailyPnLTooltip) {
        double result = Double.MAX_VALUE;
        // Only combo rows compute a value, with the since-midnight flag set to true. A combo row
        // with no tracker returns Double.MAX_VALUE without an error.
        if (isCombo()) {
            feature.pnl.DailyPnlTracker dailyPnlCalc = getDailyPnlCalc();
            if (dailyPnlCalc != null) {
                result = isBackoutFor(dailyPnlCalc, aggregation) ?
                        dailyPnlCalc.calculateBackout(lastPrice, true,
                                errorCallback, dailyPnLTooltip) :
                        dailyPnlCalc.calculate(lastPrice, true,
                                errorCallback, dailyPnLTooltip);
            }
            return result;
        }
        // Non-combo rows mark the collector not-applicable unless it already carries an error, and
        // return Double.MAX_VALUE.
        if (!talrenex.calc.ErrorCollector.isAbsent(errorCallback)) {
            if (!errorCallback.hasError()) {
                errorCallback.setError(notApplicableError);
            }
        }
        return result;
    }


    double calcMidnightValue(double lastPrice, talrenex.calc.ErrorCollector errorCallback, ComboPositionAggregation aggregation, feature.pnl.DailyPnLTooltip dailyPnLTooltip) {
        double result = Double.MAX_VALUE;
        // Needs a backout-calculated row. Errors are passed to the tracker only for combo rows,
        // and the result is discarded for non-combo rows, which always get Double.MAX_VALUE.
        if (isBackoutCalculated()) {
            feature.pnl.DailyPnlTracker dailyPnlCalc = getDailyPnlCalc();
            if (dailyPnlCalc != null) {
                talrenex.calc.ErrorCollector callback = isCombo() ? errorCallback : null;
                result = isBackoutFor(dailyPnlCalc, aggregation) ?
                        dailyPnlCalc.calculateBackout(lastPrice, false, callback, dailyPnLTooltip) :
                        dailyPnlCalc.calculate(lastPrice, false, callback, dailyPnLTooltip);
            }
        } else if (!talrenex.calc.ErrorCollector.isAbsent(errorCallback)) {
            if (!errorCallback.hasError()) {
                errorCallback.setError(notApplicableError);
            }
        }
        return isCombo() ? result : Double.MAX_VALUE;
    }

    public void setMidnightPrice(double priceAtMidnight, String source) {
        feature.pnl.DailyPnlTracker dailyPnL;
        // Without a tracker the price and source are stashed for initDailyPnlFor and a warning is
        // logged. With a tracker the price is applied and listeners are notified outside the lock.
        synchronized (this) {
            dailyPnL = getDailyPnlCalc();
            if (dailyPnL != null) {
                dailyPnL.setPriceAtMidnight(priceAtMidnight, source);
            } else {
                this.midnightPrice = priceAtMidnight;
                this.midnightPriceSource = source;
            }
        }
        if (dailyPnL != null) {
            onPnlChanged();
            return;
        }
        jutils.StringUtils.warn(
                "Cannot set midnight price due to missing DailyPnL calculator." +
                        " State:" + getStateDescription()
        );
    }

    /**
     * Synchronized so that readers see the tracker last installed by initDailyPnlFor.
     */
    public final synchronized feature.pnl.DailyPnlTracker getDailyPnlCalc() {
        return dailyPnlCalc;
    }

    public double getDailyPnlAmount() {
        feature.pnl.DailyPnlTracker dailyPnlCalc = getDailyPnlCalc();
        // Returns the tracker's midnight price, or Double.MAX_VALUE when there is no tracker.
        return dailyPnlCalc == null ? Double.MAX_VALUE : dailyPnlCalc.getPriceAtMidnight();
    }

    public String getDailyPnlSource() {

        feature.pnl.DailyPnlTracker dailyPnlCalc = getDailyPnlCalc();
        return dailyPnlCalc == null ? null : dailyPnlCalc.getPriceSource();
    }


    public void setMoneyTraded(double moneyTradedSinceMidnight) {
        feature.pnl.DailyPnlTracker dailyPnlCalc = getDailyPnlCalc();
        // Adds to the tracker rather than setting it; with no tracker the amount is dropped
        // silently.
        if (dailyPnlCalc != null) {
            dailyPnlCalc.addMoneyTraded(moneyTradedSinceMidnight);
        }
    }

    private boolean isBackoutFor(feature.pnl.DailyPnlTracker dailyPnlCalc,
                                 ComboPositionAggregation aggregation) {
        // Backout figures are used only when the tracker itself is a backout one and
        // usesBackoutPnl also allows it.
        boolean isDailyPnlForBackout = dailyPnlCalc.isBackout();
        return isDailyPnlForBackout &&
                usesBackoutPnl(getClient(), aggregation);
    }

    @Override
    public double calcValue(double lastPriceLocal, boolean isSinceMidnight,
                            talrenex.calc.ErrorCollector errorCallback,
                            ComboPositionAggregation aggregation,
                            feature.pnl.DailyPnLTooltip dailyPnLTooltip) {
        // The flag decides the route: true goes to calcDailyPnlValue, false to calcMidnightValue.
        return (isSinceMidnight) ? calcDailyPnlValue(lastPriceLocal, errorCallback, aggregation, dailyPnLTooltip)
                : calcMidnightValue(lastPriceLocal, errorCallback, aggregation, dailyPnLTooltip);
    }


    @Override
    public double calcPnlValue(double lastPriceLocal,
                               talrenex.calc.ErrorCollector errorCallback,
                               ComboPositionAggregation aggregation) {
        double result = Double.MAX_VALUE;
        // Same pattern as calcDailyPnlValue: combo rows ask the tracker, and non-combo rows mark
        // the collector not-applicable and return Double.MAX_VALUE.
        if (isCombo()) {
            feature.pnl.DailyPnlTracker calc = getDailyPnlCalc();
            if (calc != null) {
                result = calc.calculatePnl(lastPriceLocal, aggregation);
            }
            return result;
        }
        if (!talrenex.calc.ErrorCollector.isAbsent(errorCallback)) {
            if (!errorCallback.hasError()) {
                errorCallback.setError(notApplicableError);
            }
        }
        return result;
    }


    @Override
    public double getPnlValue(double defaultValue,
                              ComboPositionAggregation aggregation) {
        double result = Double.MAX_VALUE;
        // Non-combo rows return Double.MAX_VALUE without touching any error collector.
        if (!isCombo()) {
            return result;
        }

        feature.pnl.DailyPnlTracker calc = getDailyPnlCalc();
        if (calc != null) {
            result = calc.calculateValue(defaultValue, aggregation);
        }
        return result;
    }

    /**
     * Guarded by this monitor in getDailyPnlCalc, initDailyPnlFor, setMidnightPrice and
     * resetDailyPnl; replaced only by initDailyPnlFor.
     */
    private feature.pnl.DailyPnlTracker dailyPnlCalc;


    public static double zeroToMax(double value) {
        // Because -0.0 == 0.0 in Java, both zeros map to Double.MAX_VALUE; any other value, such
        // as 0.01, passes through unchanged.
        return (value == 0.0) ? Double.MAX_VALUE : value;
    }

    /**
     * Boxed so that null means no price is stashed; set only while there is no tracker.
     */
    private Double midnightPrice;

    private String midnightPriceSource;

    void onOvernightReset() {
        // Zeros both totals and drops any stashed price. The tracker and the processed combo keys
        // are left as they are, and the portfolio entry is not synced.
        realizedPnl = 0.0;
        backoutRealizedPnl = 0.0;
        midnightPriceSource = null;
        midnightPrice = null;
    }


    public boolean isAcceptable(jutils.Quantity prePosition, double avgCost, double lastTradesPrice, double dollars, String string) {
        // Always false here.
        return false;
    }

    // ---- members of a row that sums the positions of several accounts

    /** The mark price changed: the daily P&L is recomputed at it; with {@code notify} listeners hear of it. */
    public void update(double markPrice, boolean notify) {
        // Recomputes only with a tracker and a valid mark price, and the result is discarded.
        // Listeners are notified on request even when nothing was recomputed.
        feature.pnl.DailyPnlTracker calc = getDailyPnlCalc();
        if (calc != null && jutils.StringUtils.isValid(markPrice)) {
            calc.calculate(markPrice, true, null, null);
        }
        if (notify) {
            onPnlChanged();
        }
    }

    /** The session the row belongs to; the same as getClient. */
    protected jclient.ClientContext control() {
        return getClient();
    }

    /** Sets the row up: applies EC data already known for the contract and queues a recompute. */
    protected void init() {
        // Applying EC data may already notify listeners through tryRefresh before the update is
        // queued.
        reloadEcData();
        queueUpdate();
    }

    /** The values changed: with {@code settle} the portfolio entry is brought up to date as well. */
    protected void fireUpdate(boolean settle) {
        // The verbose log line is written whether or not the entry was settled.
        if (settle) {
            settlePortfolioEntry();
        }
        if (getClient().isVerbose()) {
            logInfo("ContractTrades-fireUpdate: " + getStateDescription());
        }
    }

    /** Whether the row's values come from its own daily P&L tracker, as for a combo account's row. */
    protected boolean isStandalone() {
        return isCombo();
    }

    /** The figures the daily P&L tracker was last started from; null when they were not kept. */
    protected feature.pnl.DailyPnlData getDailyPnlData() {
        // Null when the config did not keep the init data or the kept data is not a DailyPnlData.
        feature.pnl.DailyPnlInitData data = getPendingPnlData();
        return data instanceof feature.pnl.DailyPnlData ? (feature.pnl.DailyPnlData) data : null;
    }

    /** The factor a bond's prices are divided by; null for a contract that is not a bond. */
    protected BondFactor getMultiplier() {
        // The contract comes from the global contract manager and may be null when the manager has
        // no entry.
        return MultiplierResolver.resolve(getConId(), getContractTrade());
    }

    public abstract boolean isEnabled2();

    public abstract boolean isSmall();

    public abstract boolean isTradable();

    public abstract java.util.List<RowSorter> getTrades();

    public abstract void resetPnl();

    public abstract talrenex.calc.CalcResult getPositionValue(ComboPositionAggregation aggregation);

    public abstract talrenex.calc.CalcResult getValue(ComboPositionAggregation aggregation, jcolumn.portfolio.PositionView view);

    public abstract jutils.Quantity getAdjustedPosition(ComboPositionAggregation aggregation);

    public abstract jutils.Quantity getPositivePosition();

    public abstract jutils.Quantity getNegativePosition();

    public abstract double getDailyPnlSum();

    public abstract double getRealizedPnlSum();

    public abstract double getMarketValueSum();

    public abstract boolean hasAnyPosition();

    public abstract jutils.Quantity getRealizedGain();

    public abstract double sumByKind(char kind);

    public abstract jutils.Quantity getByKind(char kind);

    public abstract double getAvgPrice();

    public abstract java.util.concurrent.CompletableFuture<AllocationTracker> loadPnlAsync();

    public abstract ia.ExerciseRules buildRecord();

    public abstract jcolumn.portfolio.PositionView getView();

    public abstract ia.ExerciseRules buildLocalRecord();

    /** Sets the position held outside combos; returns the position in force until now. */
    public abstract jutils.Quantity setBackOutPosition(jutils.Quantity position);

    public abstract jutils.Quantity getEffectivePosition();

    public abstract boolean hasBackOut();

    public abstract void setBackOutValue(talrenex.calc.CalcResult backOutValue);

    protected abstract void queueUpdate();

    protected abstract void applyUpdate(jutils.UpdateData update);

    protected abstract String getTypeLabel();
}
