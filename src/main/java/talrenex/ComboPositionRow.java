/*
 * Aggregates the execution and position records of one combo contract into a single table row, and
 * formats its average prices and ratios. The constructor chooses a path. A tracked record whose
 * combo contract is already known applies it at once. Other open tracked records have the contract
 * resolved asynchronously, and untracked rows listen to an account summary. Incoming records go
 * either to one of three summary rows (today's, historical trades, transfers) or, for leg reports,
 * to a lazily created ComboLegAggregator. The running totals are rebuilt from those summaries
 * after each change. Display values are scaled by primary and secondary quantities taken from
 * AveragePriceInfo, and refreshes are posted for later as SummaryRefreshTask.
 */
package talrenex;

import feature.configure.data_holders.avgprice.AveragePriceDisplay;
import feature.configure.data_holders.avgprice.AveragePriceFormaterMgr$TYPE;
import feature.configure.data_holders.avgprice.AveragePriceFormats;

import jalrotor.def.AccountSpec;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import javax.naming.NameNotFoundException;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jalrorio.ConidExchangeComboKey;

import jclient.ContractKind;
import jfix.ExchangeInfo;
import jfix.FixContract;

import talnozo.MarketRules;

import belvalio.IPriceFormatter;

import jtable.basic.CellContext;
import jtable.layout.LayoutTableView;
import jtable.row.BaseRowTable;

import jutils.CalendarDate;
import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.Disposable;

/**
 * Provides aggregated summary for a combo contract that is composed of several underlying
 * contracts.<br/>
 *
 * For the purpose of calculation the combo contract multiplier is expected to be 100.
 */
public class ComboPositionRow extends ChildOrder implements PriceRow
{
    /**
     * Used for a trace on each update and for an info line when a combo leg has no contract.
     */
    private final static Logger logger = LogManager.getLogger(ComboPositionRow.class);

    /**
     * Copied from the record in the constructor; also the key for the market-rules lookup.
     */
    private final int rowId;
    private final Contract2 contract;
    private final IPriceFormatter priceFormatter;
    /**
     * Not final: looked up lazily by getMarketRules and cached once found.
     */
    private MarketRules marketRules;
    private final DataRow record;
    private final AveragePriceFormaterMgr$TYPE avgPriceType;
    private final AccountSpec accountSpec;
    /**
     * An empty string means the text has not been built; getDisplayText builds and caches it, and
     * resetDisplayText clears it.
     */
    private String displayText = "";

    /**
     * Both quantities stay null until applyContract or onNoECAvailable fills them from
     * AveragePriceInfo; the divisor methods turn an undefined quantity into Double.MAX_VALUE.
     */
    private Quantity primaryQty;
    private Quantity secondaryQty;

    /**
     * Set by onLayout; from then on register destroys each disposable instead of keeping it.
     */
    private boolean layoutDone;
    private final TodaysDataSummaryRow todaySummary = new TodaysDataSummaryRow(this);
    private final TradesSummaryRow tradesSummary = new TradesSummaryRow(this);
    /**
     * Rebuilt from the three summary rows above, with or without the transfer summary depending on
     * the caller.
     */
    private final SummaryTotals totals = new SummaryTotals();
    private final ComboTransferRow transferSummary = new ComboTransferRow(this);
    /**
     * Trade date of the record whose cbFlag was last kept by applyRecord; null until a record with
     * a true flag has been seen.
     */
    private CalendarDate lastDate;
    private boolean cbFlag;
    /**
     * Set once the multiplier warning has been logged, so isValidCombo stops checking legs and
     * later calls accept the combo.
     */
    private boolean multWarned;
    /**
     * Null until the first leg report that applyRecord routes here; once present, its buy and sell
     * amounts and weights take precedence over the totals.
     */
    private ComboLegAggregator legAggregator;

    /** {@inheritDoc} */
    @Override
    public int getRowId() {
    	return this.rowId;
    }

    public Contract2 getContract()
    {
        return this.contract;
    }
    IPriceFormatter getPriceFormatter()
    {	
    	return this.priceFormatter;
    }
    public String getAccountList()
    {
        return this.totals.getAccountList();
    }

    /** {@inheritDoc} */
    @Override
    public DataRow getRecord() {
    	return this.record;
    }

    /** {@inheritDoc} */
    @Override
    public ExchangeInfo getExchangeInfo() {
    	return this.record.getExchangeInfo();
    }

    /**
     * Takes the aggregator's weight when leg reports exist, else the summary totals' weight;
     * getCostBasis follows the same rule.
     */
    public double getWeight()
    {
        if (this.legAggregator != null)
        {
            return this.legAggregator.getWeight();
        }
        return this.totals.getWeight();
    }

    public double getCostBasis()
    {
        if (this.legAggregator != null)
        {
            return this.legAggregator.getCostBasis();
        }
        return this.totals.getCostBasis();
    }

    public Quantity getVega()
    {
        return this.totals.getVega();
    }

    public Quantity getTodayNetQuantity()
    {
        return this.todaySummary.getNetQuantity();
    }

    public Quantity getTradesNetQuantity()
    {
        return this.tradesSummary.getNetQuantity();
    }

    public Quantity getTransferNetQuantity()
    {
        return this.transferSummary.getNetQuantity();
    }

    public Quantity getGamma()
    {
        return this.totals.getGamma();
    }

    public Quantity getTodayGrossQuantity()
    {
        return this.todaySummary.getGrossQuantity();
    }

    public Quantity getTradesGrossQuantity() {
    	return this.tradesSummary.getGrossQuantity();
    }

    public Quantity getTransferGrossQuantity() {
    	return this.transferSummary.getGrossQuantity();
    }

    @Override
    public int getRowType() {
    	return 6;
    }

    @Override
    public AccountSpec getAccountSpec() {
    	return this.accountSpec;
    }

    public boolean hasWarnings()
    {
        return this.totals.hasWarnings();
    }

    public boolean hasAlerts()
    {
        return this.totals.hasAlerts();
    }

    public Quantity getTheta()
    {
        return this.totals.getTheta();
    }

    public Quantity getDelta()
    {
        return this.totals.getDelta();
    }

    @Override
    public boolean isAggregate() {
    	return true;
    }

    @Override
    public int getDepth() {
    	return 2;
    }

    /**
     * @return the cbFlag
     */
    public boolean isCbFlag()
    {
        return this.cbFlag;
    }

    @Override
    public BaseRowTable getRowTable() {
    	return (BaseRowTable) super.getRowTable();
    }

    private static ModeFlags getModeFlags()
    {
        return ModeFlags.getInstance();
    }

    /**
     * An undefined primary quantity yields Double.MAX_VALUE, so a value divided by it shrinks
     * toward zero; for example, 500 divided by it is near 0.
     */
    private double primaryDivisor()
    {
        if (!Quantity.isDefined(this.primaryQty))
        {
            return Double.MAX_VALUE;
        }
        return this.primaryQty.doubleValue();
    }

    /**
     * Written by update and setCachedSummary and cleared by resetSummary; getSnapshot prefers it
     * over the running totals.
     */
    private SummaryTotals cachedSummary;
    /**
     * Set to true by onReportsReprocessed; the shown code does not reset it except through
     * setSummaryReady.
     */
    private boolean summaryReady;
    private ComboRowListener listener;

    /** The session's settings, which say whether windows filter accounts. */
    static belvalio.Settings features()
    {
        return ClientContext.getInstance().getSettings();
    }

    /** The session, whose account manager lists the accounts. */
    static ClientContext accounts()
    {
        return ClientContext.getInstance();
    }

    /**
     * Package-level static accessors like this one let collaborators set row state without holding
     * a synchronized method.
     */
    static void setCachedSummary(ComboPositionRow row, SummaryTotals summary)
    {
        row.cachedSummary = summary;
    }

    static void setSummaryReady(ComboPositionRow row, boolean ready)
    {
        row.summaryReady = ready;
    }

    /** Whether the summaries have taken in every report since the last full replay. */
    public boolean isSummaryReady()
    {
        return this.summaryReady;
    }

    public SummaryTotals getCachedSummary()
    {
        return this.cachedSummary;
    }

    /** The combo's multiplier: the units of the legs in one combo unit. */
    static double getMultiplier(ComboPositionRow row)
    {
        return row.secondaryDivisor();
    }

    public ComboRowListener getListener()
    {
        return this.listener;
    }

    public void setListener(ComboRowListener listener)
    {
        this.listener = listener;
    }

    /** The reports were replayed: the summary is ready again and the row is redrawn. */
    static void onReportsReprocessed(ComboPositionRow row)
    {
        // The flag is set before fireChanged so the redraw already sees the summary as ready.
        row.summaryReady = true;
        row.fireChanged();
    }

    /** The commissions were added up again: the row is redrawn. */
    static void onCommissionsReprocessed(ComboPositionRow row)
    {
        row.fireChanged();
    }

    private double secondaryDivisor()
    {
        if (!Quantity.isDefined(this.secondaryQty))
        {
            return Double.MAX_VALUE;
        }
        return this.secondaryQty.doubleValue();
    }

    /**
     * The superclass gets the table view; setChanged(true) marks the new row for drawing before
     * any data arrives.
     */
    ComboPositionRow(DataRow record, LayoutTableView list, IPriceFormatter priceFormatter, AveragePriceFormaterMgr$TYPE avgPriceType, AccountSpec accountSpec)
    {
        super(list);
        setChanged(true);
        this.record = record;
        this.rowId = record.getRowId();
        this.contract = record.getContract();
        this.avgPriceType = avgPriceType;
        this.priceFormatter = priceFormatter;
        this.accountSpec = accountSpec;

        // The tracked path depends on whether the combo contract is already known; untracked rows
        // only listen to a summary.
        if (ModeFlags.isTracked(this.record))
        {
            // A resolved record with a non-empty combo contract is applied directly. Its record
            // goes to the transfer summary and the totals are rebuilt, and the return skips the
            // resolver.
            if (ModeFlags.isResolved(record) && !Contract2.isEmpty(record.getComboContract()))
            {
                applyContract(record.getComboContract());
                this.transferSummary.addRecord(record);
                rebuildTotals();
                return;
            }

            // A closed record with no known combo contract is not resolved; the row keeps no
            // contract and no quantities.
            if (record.isClosed())
            {
                return;
            }

            // Resolution is asynchronous: ComboSummaryListener receives the contract for this
            // conid and exchange later.
            ConidExchangeComboKey summaryKey = record.getComboExchangeKey();
            getContext().getContractResolver().resolve(summaryKey.getConid(), summaryKey.getExchange(), null, new ComboSummaryListener(this, record, summaryKey));
        }
        else
        {
            // Untracked rows follow the summary kept for this row id and the record's account key.
            getContext().getSummaries().getSummary(this.rowId, this.record.getAccountKey()).addListener(new SummaryRowListener(this, record));
        }
    }

    /**
     * The aggregator's buy amount wins when present; otherwise realized pnl is scaled by the
     * secondary divisor, for example 2.5 × 100 = 250. A null secondary quantity gives
     * Double.MAX_VALUE.
     */
    public double getRealizedValue()
    {
        if (this.legAggregator != null)
        {
            return this.legAggregator.getBuyAmount();
        }
        if (this.secondaryQty == null)
        {
            return Double.MAX_VALUE;
        }
        return this.totals.getRealizedPnl() * this.secondaryDivisor();
    }

    public double getDailyValue()
    {
        if (this.legAggregator != null)
        {
            return this.legAggregator.getSellAmount();
        }
        if (this.secondaryQty == null)
        {
            return Double.MAX_VALUE;
        }
        return this.totals.getDailyPnl() * this.secondaryDivisor();
    }

    /**
     * The quantities are refreshed before validation, so even a combo that fails isValidCombo
     * updates the divisors. Only a valid combo schedules a refresh.
     */
    public synchronized void applyContract(Contract2 contract2) {
        setOrderContract(contract2);

        setChanged(true);
        AveragePriceInfo avgInfo = AveragePriceInfo.forContract(contract2);

        this.primaryQty = avgInfo.getPrimaryQty();
        this.secondaryQty = avgInfo.getSecondaryQty();

        if (!this.isValidCombo(contract2)) {
            return;
        }

        this.scheduleRefresh(contract2.getSymbolKey(), contract2);
    }

    /**
     * A combo is valid unless its multiplier differs from 100 and its legs are either unresolved
     * or have a different multiplier; such a combo is reported once.
     */
    public boolean isValidCombo(Contract2 contract2)
    {
        // Returns false for any non-combo contract.
        if (!contract2.isCombo())
        {
            return false;
        }

        // Legs are inspected only while no warning has been given and the multiplier is not 100,
        // so a combo with multiplier 100 is always valid.
        boolean checkLegs = !this.multWarned && secondaryDivisor() != 100.0;
        boolean legsResolved = true;
        boolean multipliersMatch = true;
        ComboDefinition definition = contract2.getComboDefinition();
        // The loop condition is not tied to checkLegs, but the body does nothing once checkLegs
        // turns false.
        for (int i = 0; i < definition.size(); ++i)
        {
            ComboLeg leg = contract2.getComboDefinition().getLeg(i);
            if (checkLegs && leg != null)
            {
                Contract2 c = leg.getContract();
                if (Contract2.isEmpty(c))
                {
                    logger.info("EC is not defined for leg {}", leg);
                }
                else if (c.isResolved() && c.getKind() != ContractKind.REGULAR)
                {
                    checkLegs = false;
                }

                // Example: multiplier 50 and a resolved leg with multiplier 100 gives a mismatch.
                // The call warns, sets multWarned and returns false; the next call skips the legs
                // and returns true.
                if (!c.isResolved())
                {
                    legsResolved = false;
                }
                else if (this.secondaryDivisor() != leg.getMultiplier())
                {
                    multipliersMatch = false;
                }
            }
        }

        if (checkLegs && (!legsResolved || !multipliersMatch))
        {
            StringUtils.warn("Combo multiplier is not 100 as expected to be for combo contract " + this.contract);
            this.multWarned = true;
            return false;
        }
        return true;
    }

    @Override
    public void onLayout(int row) {
    	super.onLayout(row);
        this.layoutDone = true;
    }

    /**
     * After layout, late disposables are destroyed at once rather than kept for the row's
     * lifetime.
     */
    @Override
    public void register(Disposable id) {
        if (this.layoutDone)
        {
            id.destroy();
            return;
        }
        super.register(id);
    }

    /**
     * Fallback when no combo contract exists: the quantities come from the record itself, and the
     * refresh carries a null contract.
     */
    private void onNoECAvailable() {
        AveragePriceInfo avgInfo = AveragePriceInfo.forRecord(this.record);
        this.primaryQty = avgInfo.getPrimaryQty();
        this.secondaryQty = avgInfo.getSecondaryQty();
        scheduleRefresh(this.record.getSymbolKey(), null);
    }

    /**
     * The refresh runs later through invokeLater, not inside the calling method.
     */
    void scheduleRefresh(String key0, Contract2 contract2)
    {
        StringUtils.invokeLater(new SummaryRefreshTask(this, key0, contract2));
    }

    /**
     * True when the mode flags hold no entry for the record's mode key.
     */
    private static final boolean isUnresolved(DataRow record) {
    	return getModeFlags().find(record.getModeKey()) == null;
    }

    /**
     * TODAYS and any type not listed map to today's summary; the row's own summary instances are
     * returned.
     */
    private SummaryRow getSummaryFor(DataRow record)
    {
        SummaryRow summaryRow;
        switch (SummaryRow$DayDataType.getType(record))
        {
            case HISTORICAL:
                summaryRow = this.tradesSummary;
                break;
            case COMBO_TRANSFER:
                summaryRow = this.transferSummary;
                break;
            case TODAYS:
            default:
                summaryRow = this.todaySummary;
                break;

        }
        return summaryRow;
    }

    /**
     * Builds a new, detached summary row of the given type; the default case also covers TODAYS.
     */
    SummaryRow createSummary(SummaryRow$DayDataType type)
    {
        SummaryRow summaryRow = null;
        switch (type)
        {
            default:
                summaryRow = new TodaysDataSummaryRow(this);
                break;

            case HISTORICAL:
                summaryRow = new TradesSummaryRow(this);
                break;

            case COMBO_TRANSFER:
                summaryRow = new ComboTransferRow(this);
                break;
        }
        return summaryRow;
    }

    /**
     * Leg reports bypass the summaries only when open positions are not in use and the record is
     * not an open position. Such a record must be an ExecutionRecord for the cast below.
     */
    synchronized void applyRecord(DataRow record)
    {
        if (record.isLegReport())
        {
            if (!getContext().getOrderEntrySettings().getPositionSettings().useOpenPositions() && !record.isOpenPosition())
            {
                // leg reports are aggregated separately
                if (this.legAggregator == null)
                {
                    this.legAggregator = new ComboLegAggregator(this);
                }
                this.legAggregator.processLegReport((ExecutionRecord) record);
                return;
            }
        }

        getSummaryFor(record).addRecord(record);
        // Totals are rebuilt after every record, transfers included.
        SummaryTotals.rebuild(totals, todaySummary, tradesSummary, transferSummary);
        if(record.hasTradeDate())
        {
            // keep the cb flag of the latest record
            CalendarDate recordDate = CalendarDate.of(record.getTradeDate());
            boolean recordCbFlag = record.isCbFlag();
            // A true flag replaces the kept one only on a strictly later date, or when no date is
            // kept yet.
            if(recordCbFlag)
            {
                if(this.lastDate == null || this.lastDate.before(recordDate))
                {
                    this.lastDate = recordDate;
                    this.cbFlag = recordCbFlag;
                }
            }
            else if(lastDate != null && !lastDate.after(recordDate))
            {
                this.lastDate = recordDate;
                this.cbFlag = recordCbFlag;
            }
        }
    }

    /**
     * Transfers are included here; the aggregator recalculates after the summaries so both sets of
     * figures are current.
     */
    private synchronized void rebuildTotals() {
        SummaryTotals.rebuild(this.totals, this.todaySummary, this.tradesSummary, this.transferSummary);
        if (this.legAggregator != null)
        {
            this.legAggregator.recalculateTotals();
        }
    }

    /**
     * A null lookup result is not cached, so the lookup repeats on each call until it finds rules.
     */
    public MarketRules getMarketRules() {
        if (this.marketRules == null)
        {
            this.marketRules = getContext().getMarketRulesRegistry().find(this.rowId, null);
        }
    	return this.marketRules;
    }

    /**
     * With an aggregator, a leg report is cancelled there. Otherwise the record goes to its
     * summary's addCommissionRecord, and totals are rebuilt without the transfer summary.
     */
    synchronized void removeRecord(DataRow record) {
        if (record.isLegReport() && legAggregator != null) {
    	    this.legAggregator.processLegCancel((ExecutionRecord) record);
    	    return;
    	}
    	this.getSummaryFor(record).addCommissionRecord(record);

    	SummaryTotals.rebuildWithoutTransfers(this.totals, this.todaySummary, this.tradesSummary);
    }

    /**
     * Same rebuild as removeRecord, without transfers, followed by the aggregator's recalculation.
     */
    private synchronized void clearTotals()
    {
        SummaryTotals.rebuildWithoutTransfers(this.totals, this.todaySummary, this.tradesSummary);

        if (this.legAggregator != null)
        {
            this.legAggregator.recalculateTotals();
        }
    }

    public boolean isTracked()
    {
        return ModeFlags.isTracked(this.record);
    }

    /**
     * True only when both gamma and vega are defined and non-zero.
     */
    public synchronized boolean hasNonZeroQuantity() {
	    return Quantity.isNonZero(getGamma()) && Quantity.isNonZero(getVega());
   }

    PositionDetail getPositionDetail() {
	    return this.record.getPositionDetail();
    }

    private String formatValue(double value, Quantity qty, AveragePriceDisplay priceDisplay, MarketRules marketRules)
    {
        return formatRecordValue(this.record, value, qty, priceDisplay, marketRules);
    }

    /**
     * Returns null unless the quantity is usable and the value valid; otherwise it formats the
     * per-unit average, for example 250 / 5 = 50.
     */
    public static String formatRecordValue(DataRow record, double value, Quantity qty, AveragePriceDisplay priceDisplay, MarketRules marketRules) {
        String retval = null;
        if (Quantity.isUsable(qty) && StringUtils.isValid(value)) {
            retval = formatAverage(record, priceDisplay, value / qty.doubleValue(), marketRules);
        }
        return retval;
    }

    /**
     * Tries the BLOTTER format of the looked-up service. A missing or wrongly typed service raises
     * NameNotFoundException, and PortfolioRow then formats with HALF_EVEN rounding; priceDisplay
     * and marketRules matter only on that path.
     */
    private static String formatAverage(DataRow record, AveragePriceDisplay priceDisplay, double value, MarketRules marketRules) {
        String retval = "";
        try {
            Object service = ClientContext.getInstance().getServices().lookup("AveragePriceFormaterMgr");
            if (!(service instanceof AveragePriceFormats)) throw new NameNotFoundException("AveragePriceFormaterMgr");
            AveragePriceFormats iPriceFormatterMgr = (AveragePriceFormats) service;
            retval = iPriceFormatterMgr.getFormat(AveragePriceFormaterMgr$TYPE.BLOTTER).format(value);
        } catch (NameNotFoundException e) {
            retval = PortfolioRow
                    .formatAveragePrice(record, marketRules, value, priceDisplay, RoundingMode.HALF_EVEN);
        }
        return retval;
    }

    /**
     * Zero qty or an invalid value gives null. Native-format rules format the ratio directly, and
     * other rules scale it first: ratio 0.5 with multiplier 100 becomes 50.
     */
    @Deprecated
    private static String formatRatio(double value, double qty, MarketRules marketRules, IPriceFormatter priceFormatter, AveragePriceFormaterMgr$TYPE type)
    {
        String retval = null;
        if (qty != 0.0D && StringUtils.isValid(value))
        {
            double ratio = value / qty;
            if (marketRules == null)
            {
                retval = formatPrice(ratio, marketRules, priceFormatter, type);
            }
            else if (marketRules.isNativeFormat())
            {
                retval = marketRules.formatPrice(ratio);
            }
            else
            {
                ratio = ratio * marketRules.getMultiplier();
                retval = formatPrice(ratio, marketRules, priceFormatter, type);
            }
        }
        return retval;
    }

    /**
     * The service's format of the given type is used when the default format is requested or no
     * rules exist. Any failure is logged and falls back to plain formatting; otherwise the row's
     * price formatter is used.
     */
    @Deprecated
    private static String formatPrice(double price, MarketRules marketRules, IPriceFormatter priceFormatter, AveragePriceFormaterMgr$TYPE type) {
        String retval = null;
        if (priceFormatter.useDefaultFormat() || marketRules == null) {
            try {
                AveragePriceFormats iPriceFormatterMgr = (AveragePriceFormats) ClientContext.getInstance().getServices().lookup("AveragePriceFormaterMgr");
                DecimalFormat decimalFormat = iPriceFormatterMgr.getFormat(type);
                retval = marketRules == null ? decimalFormat.format(price) : marketRules.format(decimalFormat, price);
            } catch (Exception e) {
                StringUtils.logError(e);
                retval = StringUtils.format(price);
            }
        } else {
            retval = priceFormatter.format(price, marketRules);
        }

        return retval;
    }

    /**
     * Builds "name (local symbol)" once, from the mode display name and the order contract's local
     * symbol if it has one.
     */
    public String getDisplayText()
    {
        if (StringUtils.isEmpty(this.displayText))
        {
            StringBuffer nameBuffer = new StringBuffer(ModeFlags.getDisplayName(this.record));
            Contract2 openContract = getOrderContract();

            if (openContract != null && StringUtils.isNotEmpty(openContract.getLocalSymbol()))
            {
                nameBuffer.append(" (" + openContract.getLocalSymbol() + ")");
            }

            this.displayText = nameBuffer.toString();
        }
        return this.displayText;
    }

    public void resetDisplayText() {
        this.displayText = "";
    }

    /**
     * Returns the record date.
     *
     * @return date
     */
    CalendarDate getRecordDate() {
    	return this.record.getRecordDate();
    }

    /**
     * Flushes pending records of all three summaries, then closes everything held by the
     * aggregator.
     */
    void processPendingAll() {
        this.todaySummary.processPending();
        this.tradesSummary.processPending();
        this.transferSummary.processPending();
        if (this.legAggregator != null) {
            this.legAggregator.closeAll();
        }
    }

    /**
     * Open positions use the realized amount. With an aggregator, buy amount / primary is used;
     * otherwise realized pnl / (primary / secondary). formatRecordValue then divides by vega: pnl
     * 3, primary 200, secondary 100 gives 1.5, and vega 3 gives 0.5.
     */
    public String getAvgPriceText(AveragePriceDisplay avgDisplay) {
        double value = this.record.isOpenPosition()
    		? this.totals.getRealizedAmount()
    		: this.legAggregator != null
    			? this.legAggregator.getBuyAmount() / this.primaryDivisor()
    			: this.secondaryQty == null
    				? Double.MAX_VALUE
    				: this.totals.getRealizedPnl() / (this.primaryDivisor() / this.secondaryDivisor());
       return formatValue(value, this.getVega(), avgDisplay, getMarketRules());
    }

    /**
     * Same choice as getAvgPriceText, using the daily amount, sell amount or daily pnl, and
     * dividing by gamma.
     */
    public String getAvgCostText(AveragePriceDisplay avgDisplay) {
        double value = this.record.isOpenPosition()
        	? this.totals.getDailyAmount()
        	: this.legAggregator != null
        		? this.legAggregator.getSellAmount() / this.primaryDivisor()
        		: this.secondaryQty != null
        			? this.totals.getDailyPnl() / (this.primaryDivisor() / this.secondaryDivisor())
        			: Double.MAX_VALUE;
        return formatValue(value, this.getGamma(), avgDisplay, getMarketRules());
    }

    /**
     * Double.MAX_VALUE unless vega differs from theta, cbFlag is false and the realized value is
     * valid. Then value / primary / (vega − theta), for example 1000 / 100 / (5 − 3) = 5.
     */
    public double getRealizedRatio()
    {
        return getVega().compareTo(getTheta()) != 0
               ? this.isCbFlag() == false
                 ? StringUtils.isValid(this.getRealizedValue())
                   ? this.getRealizedValue() /this.primaryDivisor() / getVega().subtract(getTheta()).doubleValue()
                   : Double.MAX_VALUE
                 : Double.MAX_VALUE
               : Double.MAX_VALUE;
    }

    /**
     * Mirrors getRealizedRatio with the daily value, gamma and delta.
     */
    public double getDailyRatio()
    {
        return getGamma().compareTo(getDelta()) != 0
               ? this.isCbFlag() == false
                 ? StringUtils.isValid(this.getDailyValue())
                   ? this.getDailyValue() /this.primaryDivisor() / getGamma().subtract(getDelta()).doubleValue()
                   : Double.MAX_VALUE
                 : Double.MAX_VALUE
               : Double.MAX_VALUE;
    }

    /** {@inheritDoc} */
    @Override
    public CellContext getCellContext() {
    	return getRowTable();
    }

    /** The session's execution rows, where today's data of the summaries is looked up by position. */
    static ExecutionRows getTodaysData()
    {
        return ClientContext.getInstance().getExecutions();
    }

    /** The session's execution rows, where the transfer summary finds the record of a position. */
    static ExecutionRows records()
    {
        return ClientContext.getInstance().getExecutions();
    }

    /** A record of an earlier day than today: it goes to the trades summary. */
    static boolean isHistorical(DataRow record)
    {
        // Requires a date with positive epoch millis that is neither today nor after today; a null
        // record or date is not historical.
        CalendarDate date = record == null ? null : record.getRecordDate();
        return date != null && date.getTimeInMillis() > 0 && !date.isToday() && date.before(CalendarDate.today());
    }

    /** The summary row of the day-data type: today's, the trades' (historical) or the transfers'. */
    SummaryRow getSummary(SummaryRow$DayDataType type)
    {
        switch (type)
        {
            case HISTORICAL:
                return this.tradesSummary;
            case COMBO_TRANSFER:
                return this.transferSummary;
            case TODAYS:
            default:
                return this.todaySummary;
        }
    }

    /** The key of the row's combo, with its legs when the combo contract is known. */
    ConidExchangeComboKey getComboKey()
    {
        return this.record.getComboExchangeKey();
    }

    /** The totals as they stand now: the summary the row caches, else its running totals. */
    SummaryTotals getSnapshot()
    {
        // Once resetSummary clears the cache, callers see the running totals again.
        return this.cachedSummary != null ? this.cachedSummary : this.totals;
    }

    /** Takes in the snapshot of the totals after the trade of the key changed, and redraws the row. */
    synchronized void update(String tradeKey, SummaryTotals snapshot)
    {
        // Stores the snapshot, redraws, and passes false to any listener.
        logger.trace("combo row {} updated by trade {}", this.rowId, tradeKey);
        this.cachedSummary = snapshot;
        fireChanged();
        if (this.listener != null)
        {
            this.listener.rowChanged(this, false);
        }
    }

    /**
     * Volatile so that isRefreshing, called from other threads, sees the current value.
     */
    private volatile boolean refreshing;

    /** Whether the row's totals are being built again (see resetSummary). */
    static boolean isRefreshing(ComboPositionRow row)
    {
        return row.refreshing;
    }

    /** The refresh is over: the totals are built again from the summaries and the row is redrawn. */
    void resetSummary()
    {
        // While this flag is up, triggerRefreshIfNeeded schedules no new refresh; the finally
        // block lowers it even if the rebuild throws.
        this.refreshing = true;
        try
        {
            this.cachedSummary = null;
            rebuildTotals();
        }
        finally
        {
            this.refreshing = false;
        }
        fireChanged();
    }

    /** The combo contract of the row arrived or changed: it is applied, or its absence handled. */
    void updateContract(Contract2 contract2)
    {
        if (Contract2.isEmpty(contract2))
        {
            onNoECAvailable();
            return;
        }
        applyContract(contract2);
        // Clearing the text makes the next getDisplayText pick up the new contract's local symbol.
        resetDisplayText();
    }

    /** Takes in the record unless the summaries already hold it, then refreshes the row if it is not refreshing. */
    void triggerRefreshIfNeeded(DataRow record)
    {
        // Compared by identity: only a record object other than the row's own is applied.
        if (record != null && record != this.record)
        {
            applyRecord(record);
        }
        if (!this.refreshing)
        {
            scheduleRefresh(this);
        }
    }

    /** Schedules a refresh of the row keyed by its record's symbol, with the contract it shows. */
    static void scheduleRefresh(ComboPositionRow row)
    {
        // Uses the current order contract, which is null until a contract has been applied.
        row.scheduleRefresh(row.record.getSymbolKey(), row.getOrderContract());
    }

    /** The table the row is shown in; the refresh messages reach it when it is a SummaryView. */
    BaseRowTable getSummaryView()
    {
        return getRowTable();
    }
}
