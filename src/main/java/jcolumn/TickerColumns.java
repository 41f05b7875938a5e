/*
 * Keeps lists of market-data columns and, in INSTANCE, one shared catalog of prototype columns
 * looked up by column id. Class initialization creates INSTANCE first, then the two static blocks
 * fill it through register, which drops any older prototype with the same id before adding the new
 * one. FACTORY and getOrderSource both point at that catalog, so making a column by id depends on
 * what has been registered by then. Most instance methods only hand their call on to the Columns
 * base class under another name, for adding, finding, showing and binding columns.
 */
package jcolumn;

/**
 * The market-data columns of a layout. New columns are copied from the shared catalog INSTANCE,
 * which holds one registered prototype per column id.
 */
public class TickerColumns extends Columns {

    /**
     * All fields declared here are static, so an instance carries no state beyond what Columns
     * holds.
     */
    private static final long serialVersionUID = 1L;

    /** Catalog of every ticker column, one prototype per id. */
    public static final TickerColumns INSTANCE = new TickerColumns();

    /** The prototypes of the catalog. */
    public static final TickerColumns ALL_COLUMNS = INSTANCE;

    /** A list with no columns, for layouts without market data. */
    public static final TickerColumns EMPTY_COLUMNS = new TickerColumns();

    /** Makes a column of the id from the catalog's prototype. */
    public static final ColumnFactory FACTORY = id -> INSTANCE.createColumn(id);

    /** Creates a column by id. */
    @FunctionalInterface
    public interface ColumnFactory {
        /**
         * FACTORY implements this by asking INSTANCE at call time, so the column it returns
         * depends on the prototypes registered when create runs, not when FACTORY was built.
         */
        Column create(int id);
    }

    /** Puts every column of the list back to its default width, e.g. after the font changed. */
    public void resetWidths() {
        // Walks every entry of this list, INSTANCE included when called on it.
        for (Column column : this) {
            // Null entries are skipped, and a default width of zero or less leaves the column at
            // its current width; e.g. default 80 with current 120 gives 80, while default 0 leaves
            // 120.
            if (column != null && column.defaultWidth() > 0) {
                column.setWidth(column.defaultWidth());
            }
        }
    }

        /** A copy of the list's columns, for filling another list. */
    public java.util.List<Column> snapshot() {
        // The ArrayList copy constructor takes this list's elements, so adding to or removing from
        // the copy leaves this list as it is, while the Column objects in both stay the same
        // objects.
        return new java.util.ArrayList<>(this);
    }

    public Column columnAt(int index) {
        // Lookup by position through getAt, beside the lookups by id in getColumn and byId.
        return getAt(index);
    }

    /** Adds a new column of the id from the catalog at the end of the list. */
    public void insertColumn(int columnId) {
        // The same call addColumnId makes; no index is passed, so the column goes wherever
        // addColumn puts it.
        addColumn(columnId);
    }

    /** Adds a new column of the id from the catalog at the index, clamped to the list. */
    public void insertColumn(int columnId, int index) {
        moveColumn(columnId, index - 1);
    }

    /**
     * Another name for insertColumn(int): both go straight to addColumn.
     */
    public void addColumnId(int columnId) {
        addColumn(columnId);
    }

    /** Binds the list's columns to the layout. */
    public void applyTo(Layout layout) {
        // Another name for attachLayout, which does the binding.
        attachLayout(layout);
    }

    @Override
    protected Columns getOrderSource() {
        // Every instance, EMPTY_COLUMNS and INSTANCE itself included, returns the shared catalog
        // here rather than itself.
        return INSTANCE;
    }

    /** Adds a prototype to the catalog, replacing one of the same id. */
    public static synchronized void register(Column prototype) {
        // Matches on getColumnId, so the catalog is keyed by what each prototype reports as its
        // id, not by its class.
        Column old = INSTANCE.findById(prototype.getColumnId());
        if (old != null) {
            // Taking out the old prototype first keeps one entry per id; without it a second
            // registration of an id would leave both in the catalog and findById would have two
            // candidates.
            INSTANCE.remove(old);
        }
        // The newcomer is added as a fresh entry and does not take the removed one's place. Being
        // static synchronized, the lookup, removal and add run under the lock of
        // TickerColumns.class, so two registrations of one id cannot both miss the old entry.
        INSTANCE.add(prototype);
    }

    /** The column with the id, or null; the same as byId. */
    public Column getColumn(int id) {
        return findById(id);
    }

    /** Shows or hides the column with the id. */
    public void setColumnEnabled(int id, boolean enabled) {
        showOrHide(id, enabled);
    }

    /**
     * Same findById lookup as getColumn; both give null when no column in this list has the id.
     */
    public Column byId(int id) {
        return findById(id);
    }

    /** Fills the catalog with a prototype of every column whose class gives its id. */
    static {
        // Runs once, during class initialization and after INSTANCE has been created, because the
        // field initializer comes earlier in the file. Each prototype is built here and passed to
        // register in the order written, so if two entries reported the same id the later one
        // would stay. ChangeColumn appears twice, made by create(false) and by create(true).
        for (Column prototype : new Column[] {
            new UnderlyingColumn(), new ExchColumn(), new DescriptionColumn(), new BidSizeColumn(),
            new BidPriceColumn(), new AskPriceColumn(), new AskSizeColumn(), new LastPriceColumn(),
            ChangeColumn.create(false), ChangeColumn.create(true), new LastSizeColumn(),
            new OptionModelColumn(), new BidExchColumn(), new AskExchColumn(),
            new PAndLColumn(), new UnrPnLColumn(), new HighColumn(), new OpenInterestColumn(),
            new CloseColumn(), new YieldBidColumn(), new YieldAskColumn(), new YieldLastColumn(),
            new BondAttributesColumn(), new BenchmarkColumn(), new ProjectionColumn(), new DistanceColumn(),
            new GenericDescriptionColumn(), new GenericValueColumn(), new InScanTimeColumn(),
            new OpenPriceColumn(), new ChangeSinceOpenColumn(), new NoteColumn(), new DividendsColumn(),
            new ListingExchangeShortColumn(), new RealizedPAndLColumn(), new CompanyCategoryColumn(),
            new CompanySectorColumn(), new CompanyIndustryColumn(), new ContractSingleDescColumn(),
            new DataSourceColumn(), new IsExchangeListedColumn(), new MarketStatisticsContractColumn(),
            new ShortTermVolume3MinutesColumn(), new ShortTermVolume5MinutesColumn(),
            new ShortTermVolume10MinutesColumn(), new jcolumn.greeks.PortfolioTimeValueColumn(),
            new DummyColumn(), new FixedDummyColumn(), new jcolumn.news.NewsTimeColumn(),
            new jcolumn.news.NewsTitleColumn(), new jcolumn.miscstats.Week52LoColumn(),
            new jcolumn.miscstats.AverageClosingVolumeColumn(),
            new jcolumn.miscstats.AverageOpeningVolumeColumn(), new MarkPriceColumn(),
            new jcolumn.miscstats.DoubledAverageVolumeColumn(),
            new jcolumn.miscstats.AverageFxVolumeColumn(), new AverageOptionVolumeColumn(),
            new CostBasisColumn(), new GapColumn(), new VwapColumn(), new MovingAverageColumn(),
            new ImpliedBidVolatilityColumn(), new ImpliedAskVolatilityColumn(), new ModelIVColumn(),
            new jcolumn.fundamentals.MarketCapitalizationColumn(),
            new jcolumn.fundamentals.EpsTrendGrowthColumn(),
            new jcolumn.fundamentals.PEExcludingExtraordinaryItemsColumn(),
            new jcolumn.fundamentals.QuickAcidTestRatioColumn(),
            new jcolumn.fundamentals.ReturnOnAverageEquityColumn(),
            new jcolumn.fundamentals.PriceToBookRatioColumn(),
            new jcolumn.fundamentals.PriceToTanBookRatioColumn(), new TodaysClosePriceColumn(),
            new StockPositionColumn(), new BorrowSizeColumn(), new LendSizeColumn(),
            new SlbAuctionVolumeColumn(), new SlbLotIdColumn(), new PrivateLocateColumn(),
            new feature.shortablecols.ShortableSharesColumn(), new feature.shortablecols.FeeRateColumn(),
            new SlbUtilizationColumn(), new LastFxPriceColumn(), new TradeCountColumn(),
            new jcolumn.graphic.AskSpinnerColumn(), new jcolumn.graphic.BidSpinnerColumn(),
            new jcolumn.graphic.LastSpinnerColumn(), new jcolumn.graphic.SmartSpinnerColumn(),
            new jcolumn.graphic.SpreadColumn(), new jcolumn.graphic.MidColumn(),
            new jcolumn.graphic.GraphicalChangeColumn(), new jcolumn.graphic.RangeColumn(),
            new jcolumn.graphic.CandleStickColumn(),
            new jcolumn.news.NewsNetSocialSentimentColumn(), new jcolumn.news.NewsSocialSentimentActivity(),
            new IssuerCountryColumn(), new FuturesOpenInterestColumn(),
            new lannovio.columns.DeepMMNameColumn(), new lannovio.columns.DeepPriceColumn(),
            new lannovio.columns.DeepSizeColumn(), new lannovio.columns.DeepCumSizeColumn(),
            new lannovio.columns.DeepAvgPriceColumn(), new lannovio.columns.DeepMinTradeSizeColumn(),
            new jcolumn.portfolio.PositionValueColumn(), new TradingExchangeColumn(), new RsiColumn(),
            new RsiNumericColumn(), new RsiColorfulColumn(), new RsiScaledColumn(),
            new YesterdayCloseColumn(), new YesterdayHighColumn(), new YesterdayLowColumn(),
            new YesterdayVolumeColumn(), new AfterHourChangeColumn(), new AfterHourChangePctColumn(),
            new jcolumn.exercise.InTheMoneyColumn(), new jcolumn.exercise.OptionExerciseDeltaColumn(),
            new jcolumn.company.UpcomingEventColumn(), new jcolumn.company.UpcomingEventDateColumn(),
            new jcolumn.company.UpcomingEarningsColumn(), new jcolumn.company.UpcomingAnalystMeetingColumn(),
            new jcolumn.company.UpcomingMiscEventColumn(), new jcolumn.company.RecentEarningsColumn(),
            new jcolumn.company.RecentAnalystMeetingColumn(), new jcolumn.company.RecentMiscEventColumn(),
            new jcolumn.portfolio.DLVColumn(), new jcolumn.portfolio.LongPositionValueColumn(),
            new jcolumn.portfolio.ShortPositionValueColumn(), new TimeValueColumn(),
            new jcolumn.exercise.ExerciseTimeValueColumn(), new feature.blotter.TemplateQuantityColumn(),
            new NextDividendDateColumn(), new NextDividendAmountColumn(), new TriggerableColumn(),
            new jcolumn.analyst.AvgAnalystRatingColumn(), new jcolumn.analyst.NumOfAnalystRatingsColumn(),
            new jcolumn.analyst.NumOfAnalystPriceTargetsColumn(),
            new jcolumn.analyst.AvgAnalystPriceTargetColumn(),
            new jcolumn.analyst.AnalystPriceTargetDisparityColumn(),
            new jcolumn.morningstar.InstitutionPercentHeldColumn(),
            new jcolumn.morningstar.InstitutionSharesHeldColumn(),
            new jcolumn.morningstar.InsiderPercentOwnedColumn(),
            new jcolumn.morningstar.InsiderSharesOwnedColumn(), new FirstTradeDateColumn(),
            new PlYieldColumn(), new LastExchColumn(), new jcolumn.quotedetails.BidAskGroupColumn(),
            new jcolumn.quotedetails.DividendsGroupColumn(), new jcolumn.quotedetails.ValuationGroupColumn(),
            new feature.activitymonitor.columns.DailyPnlColumn(),
            new feature.activitymonitor.columns.RealizedPnlColumn(),
            new jcolumn.quotedetails.UnderlyingOptionDataGroupColumn(),
            new jcolumn.quotedetails.BidAskExchGroupColumn(), new HaltedColumn(),
            new jcolumn.quotedetails.BondDescriptionGroupColumn(),
            new jcolumn.quotedetails.UnderlyingBidPriceColumn(),
            new jcolumn.quotedetails.UnderlyingAskPriceColumn(),
            new jcolumn.quotedetails.UnderlyingLastPriceColumn(),
            new jcolumn.quotedetails.BondRatingsGroupColumn(), new jcolumn.quotedetails.ValueAtRiskColumn(),
            new jcolumn.quotedetails.EstimatedShortfallColumn(),
            new feature.benchmarker.columns.BenchmarkerComparisonSummaryColumn(),
            new feature.benchmarker.columns.BenchmarkerComparisonMetricsColumn(),
            new feature.benchmarker.columns.BenchmarkerComparisonRSquaredColumn(),
            new feature.benchmarker.columns.BenchmarkerComparisonPnlColumn(), new MultiButtonTickerColumn(),
            new jcolumn.miscstats.Week52OpenColumn(),
            new feature.activitymonitor.columns.PortfolioIndexDeltaColumn(),
            new feature.activitymonitor.columns.PortfolioThetaColumn(),
            new feature.activitymonitor.columns.PortfolioVegaColumn(), new ContractStatusColumn(),
            new jcolumn.quotedetails.ESGCoverageGroupColumn(), new jcolumn.pdf.PositionContractSingleDesc(),
            new ModelNameColumn(), new jcolumn.exercise.OptionExerciseTotalBenefitsColumn(),
            new jcolumn.mutualfundanalysis.MutualFundAnalysisTickerColumn(),
            new jcolumn.mutualfundanalysis.MutualFundAnalysisPriceColumn(),
            new jcolumn.mutualfundanalysis.MutualFundAnalysis1YearColumn(),
            new jcolumn.mutualfundanalysis.MutualFundAnalysisCorrelationColumn(),
            new jcolumn.mutualfundanalysis.MutualFundAnalysisFeeDiffColumn(),
            new jcolumn.misclagprices.CloseMonthToDateColumn(),
            new jcolumn.misclagprices.CloseYearToDateColumn(),
            new jcolumn.misclagprices.Close30DaysAgoColumn(),
            new jcolumn.misclagprices.Close60DaysAgoColumn(),
            new jcolumn.misclagprices.Close91DaysAgoColumn(),
            new jcolumn.misclagprices.Close182DaysAgoColumn(),
            new jcolumn.misclagprices.Close273DaysAgoColumn(), new ModelCriteriaColumn(),
            new ModelFlaggedColumn(), new PortfolioPartitionsContractColumn(),
            new jcolumn.fundtick2.SecYield7DayColumn(), new jcolumn.fundtick2.TotalNetAssetsColumn(),
            new jcolumn.fundamentals.FundamentalsFRAC52WKColumn(),
            new jcolumn.morningstar.SharesOutstandingColumn(), new CurrentYieldMarkColumn(),
            new jcolumn.volstats.iv.IVRank52Column(), new jcolumn.volstats.hv.HVRank52Column(),
            new jcolumn.allocations.tool.AllocToolAccountColumn(),
            new jcolumn.allocations.tool.AllocToolPositionPercentColumn(),
            new jcolumn.allocations.tool.AllocToolQuantityColumn(),
            new jcolumn.allocations.tool.AllocToolCashQuantityColumn(),
            new jcolumn.allocations.tool.AllocToolCapticalLossValue(),
            new feature.impact.ImpactEffectColumn(), new feature.impact.ImpactFlagColumn(), new FigiColumn(),
            new jcolumn.news.HotNewsColumn(), new jcolumn.fundamentals.FundamentalsTTMPAYRATColumn(),
            new jcolumn.fundamentals.FundamentalsTTMGROSMGNColumn(),
            new jcolumn.fundamentals.FundamentalsTTMNPMGNColumn(),
            new jcolumn.fundamentals.FundamentalsTTMOPMGNColumn(),
            new jcolumn.fundamentals.FundamentalsAPTMGNPCTColumn(),
            new jcolumn.fundamentals.FundamentalsTTMROAPCTColumn(),
            new jcolumn.fundamentals.FundamentalsTTMROIPCTColumn(),
            new jcolumn.fundamentals.FundamentalsREVCHNGYRColumn(),
            new jcolumn.fundamentals.FundamentalsTTMREVCHGColumn(),
            new jcolumn.fundamentals.FundamentalsREVTRENDGRColumn(),
            new jcolumn.fundamentals.FundamentalsEPSCHNGYRColumn(),
            new jcolumn.fundamentals.FundamentalsTTMEPSCHGColumn(),
            new jcolumn.fundamentals.FundamentalsPRYTDPCTRColumn(),
            new jcolumn.fundamentals.FundamentalsTTMPTMGNColumn(),
            new jcolumn.fundamentals.FundamentalsAROAPCTColumn(),
            new jcolumn.fundamentals.FundamentalsAROIPCTColumn(),
            new jcolumn.fundamentals.FundamentalsPR1WKPCTColumn(),
            new jcolumn.fundamentals.FundamentalsPR4WKPCTColumn(),
            new jcolumn.fundamentals.FundamentalsPR13WKPCTColumn(),
            new jcolumn.fundamentals.FundamentalsPR52WKPCTColumn(),
            new jcolumn.socialmarketanalytics.SocialSentimentScoreColumn(),
            new jcolumn.socialmarketanalytics.SocialSentimentScoreChangeColumn(),
            new jcolumn.socialmarketanalytics.TweetVolumeScoreColumn(),
            new jcolumn.socialmarketanalytics.TweetVolumeScoreChangeColumn(),
            new jcolumn.socialmarketanalytics.SocialSentimentScoreDeltaColumn(),
            new AvgVol1MinColumn(), new VolumeRateColumn(), new TradeRateColumn(),
            new IBWarrantImpVolCompeteColumn(), new LowColumn(), new LastTradeTimeColumn(),
            new RelativeVolumeColumn(), new RelativeVolume3DColumn()
        }) {
            // Going through register rather than adding directly keeps the one-prototype-per-id
            // rule even within this list.
            register(prototype);
        }
    }

    /** The ESG score column, the sub-column the ESG group makes from the catalog. */
    static {
        // This block runs after the one above, so ESGColumn is registered last and would replace
        // any earlier prototype that reports its id.
        register(new jcolumn.esg.ESGColumn());
    }
}
