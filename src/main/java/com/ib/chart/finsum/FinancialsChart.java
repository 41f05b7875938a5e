/*
 * Builds and keeps up to date a JFreeChart view of a company's financial summary: a daily stock
 * price series plus per-period EPS, dividend and revenue series, each on its own range axis over a
 * shared time domain axis. init must run before anything else, because it creates the plot, the
 * chart and the panel, registers a listener on the FundamentalsModel and then loads data through
 * refreshSeries. Model events enter through the static onEvent bridge and lead to full or
 * dividend-only series rebuilds, repaints or font updates. Domain positions of period dates are
 * recomputed in updateRange, and only a change schedules the delayed refresh task. Split
 * annotations and hover tooltips both come from the model's history snapshot.
 */
package com.ib.chart.finsum;

import com.ib.chart.charting.AnnotationAnchor;
import com.ib.chart.charting.annotations.AdjustmentAnnotations;
import com.ib.chart.charting.annotations.ArrowPointerAnnotation;
import com.ib.chart.charting.gui.JournalToolBar;

import feature.company.fundamentals.data.finsum.PriceData;
import feature.company.fundamentals.data.finsum.PricePoint;
import feature.company.fundamentals.logic.ColumnSelection;
import feature.company.fundamentals.logic.FundamentalsModel;
import feature.company.fundamentals.types.FundamentalsConfig;
import feature.company.fundamentals.ui.BotAction;
import feature.company.fundamentals.ui.ExecutionRecord;
import feature.mt.shared.history.Adjustment;
import feature.mt.shared.history.AdjustmentType;
import feature.mt.shared.history.Change;
import feature.mt.shared.history.ChangeSet;
import feature.mt.shared.history.ConidRef;
import feature.mt.shared.history.HistorySnapshot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

import jclient.ClientContext;

import cybezo.FinancialsChartView;
import cybezo.financials.CompanyFinancialsEntryType;
import cybezo.financials.CompanyFinancialsPeriodType;
import cybezo.financials.FinancialsData;
import cybezo.financials.FinancialsPeriod;
import cybezo.financials.FinancialsValue;
import cybezo.financials.FinancialSeries;

import talnozo.Fraction;

import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.PatternNumberFormat;
import jutils.StringUtils;
import jutils.thread.DelayedAction;

import trader.common.tag.Tags;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.PlotChangeListener;
import org.jfree.data.Range;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

public class FinancialsChart implements FinancialsChartView {
    
    /**
     * Formats tooltip closing prices with digit grouping and between two and five decimals.
     */
    private static final NumberFormat PRICE_FORMAT = new PatternNumberFormat("###,###,##0.00###");    // $NON-NLS-1$

    /**
     * Tolerance for matching a change in the history snapshot to a hovered time: 2 × 24 × 60 × 60
     * × 1000 = 172,800,000 ms on either side.
     */
    private static final long TWO_DAYS_MILLIS = 2L * 24L * 60L * 60L * 1000L;
    /**
     * Share of the data span added as margin to range axes; prices from 10 to 30 give a margin of
     * (30 − 10) × 0.05 = 1.0.
     */
    private static final double PADDING_RATIO = 0.05;

    private FinancialsChartPanel chartPanel;
    private FundamentalsModel dataModel;
    private final ChartTimeAxis domainAxis = new ChartTimeAxis();
    private JFreeChart chart;
    private FinancialSummaryPlot plot;
    /**
     * Added in init and removed in destroy; keeping this one instance is what lets removeListener
     * find it.
     */
    private final WintabEventListener modelListener = new ModelEventListener(this);
    private Rectangle2D screenArea;
    private Rectangle2D topArea;
    private Rectangle2D bottomArea;
    /**
     * Java2D x positions of the period dates from the last updateRange call; they are compared
     * with new positions so the refresh task is scheduled only on a real change.
     */
    private double[] domainPositions;
    /**
     * Mirrors the config flag isChartEnabled; split annotations are drawn only while it is true.
     */
    private boolean adjusted;
    /**
     * Refresh work is run through a 100-delay DelayedAction, so repeated schedule calls from
     * updateRange go through one action object.
     */
    private final DelayedAction updateTask = DelayedAction.create(100, new RefreshTask(this)); 
    private final PlotChangeListener plotListener = new PlotChangeHandler(this);
    /**
     * Yearly periods from the model, or quarterly ones when there are no yearly ones; their first
     * start and last end set the domain range.
     */
    private List<FinancialsPeriod> periods;
    
    /**
     * Built from periods in loadPeriods and null whenever periods is null or empty;
     * applyPeriodRange and updateRange need it to be non-null.
     */
    private FinancialSeries periodData;

    @Override
    public JComponent getComponent() {
        return chartPanel;
    }

    private FundamentalsConfig config() {
        return ClientContext.instance().session().features().getFundamentalsConfig();
    }
    
    public static FinancialsChart create() {
        return new FinancialsChart();
    }
    
    /**
     * Reached only through create(); adjusted starts from the config flag so onConfigChanged later
     * reacts only to real flips.
     */
    private FinancialsChart() {
        adjusted = config().isChartEnabled();
    }

    @Override
    public void init(FundamentalsModel dataModel) {
        // The order of the following steps matters: the plot must exist before the chart, the
        // chart before the panel, and updateAxes touches both the plot axes and the panel.
        this.dataModel = dataModel;
        
    	plot = new FinancialSummaryPlot(dataModel.entryTypes());
    	plot.addChangeListener(plotListener);
    	
        chart = new JFreeChart(plot);
        chartPanel = new FinancialsChartPanel(this, chart);
        // Use our own time axis as the domain axis.
        plot.setDomainAxis(domainAxis);
        chart.setBackgroundPaint(Color.BLACK);
        // Applies the table font now, before the first data load, so every range axis starts with
        // the same font as the domain axis.
        updateAxes();
        // Listen for column enablement changes, etc.
        
        
        dataModel.addListener(modelListener);

        // Initial load; with no data it falls back to clearData and a default six-year range.
        refreshSeries();
    }

    @Override
    public void destroy() {
        // Guards against destroy being called before init, when there is no model to detach from.
        if (dataModel == null) {
            return;
        }
        dataModel.removeListener(modelListener);
    }

    /**
     * Rebuilds split annotations only when the chart-enabled flag has actually changed, so
     * unrelated config notifications cost nothing.
     */
    private void onConfigChanged() {
        final boolean value = config().isChartEnabled();
        if (adjusted != value) {
            adjusted = value;
            updateSplitAnnotations();
        }
    }
    
    /**
     * True when at least one entry type is both enabled (available and selected) and marked as
     * price data; split arrows are only meaningful over a price line.
     */
    private boolean hasPriceData() {
        for (CompanyFinancialsEntryType type : dataModel.entryTypes()) {
            if (isEntryEnabled(type) && type.priceData()) {
                return true;
            }            
        }
        return false;
    }
    
    private void updateSplitAnnotations() {
        // Clears first on every path, so turning the flag off or hiding the price removes arrows
        // left over from earlier.
        plot.clearAnnotations();
        if (!adjusted || !hasPriceData()) {
            return;
        }
        HistorySnapshot summary = dataModel.summary();
        ChangeSet changes = summary == null ? null : summary.getChanges();
        if (changes == null || changes.size2() <= 0) {
            return;
        }
        // Each change in the snapshot becomes one split arrow placed at its ex-date and scaled by
        // its factor, using the contract currency for both currency arguments.
        for (Change change : changes) {
            ConidRef ref = change.getRef();

            ArrowPointerAnnotation ann = AdjustmentAnnotations.create(
                    plot,
                    AdjustmentType.SPLITS,
                    ref.getFactor(), 
                    dataModel.contract().currency(), 
                    dataModel.contract().currency(), 
                    true, 
                    ref.getExDate(), 
                    AnnotationAnchor.DEFAULT,
                    Adjustment.DividendPaymentType.REGULAR, 
                    ref.getNote());

            ann.setToolTipText(null);
            plot.addAnnotation(ann);
        }
    }

    @Override
    public void applyColorSchema(WintabColorSchemaStyle style) {
        // Only the black schema is supported; any other style is reported through
        // StringUtils.error and leaves the panel unchanged.
        if (style == WintabColorSchemaStyle.IBIS_BLACK) {
            chartPanel.applyColorScheme(style);
        } else {
            StringUtils.error("Unexpected color schema style"); //$NON-NLS-1$            
        }
    }

    @Override
    public void setDrawWidth(int width) {
        // Pinning both the minimum and maximum draw width to the same value keeps the panel from
        // scaling the chart at other widths; the current height is kept and both size and
        // preferred size are set so the enclosing layout sees the new width.
        chartPanel.setMaximumDrawWidth(width);
        chartPanel.setMinimumDrawWidth(width);
        final Dimension size = chartPanel.getSize();
        final Dimension scrollDimension = new Dimension(width, size.height);
        chartPanel.setSize(scrollDimension);
        chartPanel.setPreferredSize(scrollDimension);
    }
    
    private void onEvent(ColumnSelection event) {
        // REFRESH has no break, so it first reloads plot settings from the contract and then goes
        // on into the PRICE/EPS case for a full series rebuild; DIVIDENDS rebuilds only the
        // dividend entry types.
        switch (event.kind()) {
        case REFRESH:
            this.plot.updateFromData(this.dataModel.contract());
        case PRICE:
        case EPS:
            refreshSeries();
            break;
        case DIVIDENDS:
            refreshDividends();
            break;
        case REDRAW:
            chartPanel.repaint();
            break;
        case UPDATE_COLUMN_FONTS:            
            updateAxes();
            break;
        }
    }

    /**
     * Applies the table font to the domain axis and to every range axis by index, then lets the
     * panel update its own fonts.
     */
    private void updateAxes() {
        domainAxis.setTickLabelFont(ExecutionRecord.tableFont());
        for (int i = 0; i < plot.getRangeAxisCount(); i++) {
            plot.getRangeAxis(i).setTickLabelFont(ExecutionRecord.tableFont());
        }
        chartPanel.updateFonts();
    }

    /**
     * Clears everything when there is no model, no enabled list or no data; otherwise periods load
     * first so the domain range is set before any series is added, each entry type is either
     * rebuilt or cleared, and split annotations are redone last because they depend on price
     * visibility.
     */
    private void refreshSeries() {
        // For each available series type, check if we need to show it.
        List<CompanyFinancialsEntryType> enabled = 
                dataModel == null ? null : dataModel.enabledEntryTypes();
        if (enabled == null || !dataModel.hasData()) {            
            clearData();
        } else {
            loadPeriods();
            for (CompanyFinancialsEntryType type : dataModel.entryTypes()) {
                refreshSeries(type);
            }
            updateSplitAnnotations();
        }
    }
    
    /**
     * Rebuilds only the dividend entry types, then redoes annotations because those also depend on
     * which series are shown.
     */
    private void refreshDividends() {
        for (CompanyFinancialsEntryType type : dataModel.dividendEntryTypes()) {
            refreshSeries(type);
        }
        updateSplitAnnotations();
    }
    
    private void clearData() {
        // Walks datasets from the highest index down, nulling each slot, before range axes and
        // annotations are reset.
        for (int dataset = plot.getDatasetCount() - 1; dataset >= 0; --dataset) {
            plot.setDataset(dataset, null);
        }
        plot.resetRangeAxes();
        plot.clearAnnotations();
        setYearRange(domainAxis, 6);
    }
    
    /**
     * The range runs from January 1 of the year length years back to December 31 of next year;
     * length 6 therefore covers 6 past years plus the current and the next one, 8 calendar years
     * in total.
     */
    public static void setYearRange(final ChartTimeAxis domainAxis, final int length) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.set(Calendar.MONTH, 3 * (start.get(Calendar.MONTH) / 3));
        start.add(Calendar.YEAR, -length);
        start.set(Calendar.MONTH, 0);
        start.set(Calendar.DATE, 1);
        end.add(Calendar.YEAR, 1);
        end.set(Calendar.MONTH, end.getActualMaximum(Calendar.MONTH));
        end.set(Calendar.DATE, end.getActualMaximum(Calendar.DATE));
        // Drops period data on the axis before the new range is set, so no dates from an earlier
        // load stay on it.
        domainAxis.resetData();
        domainAxis.setRange(start.getTime(), end.getTime());        
    }

    /**
     * Prefers yearly periods and falls back to quarterly ones; when neither exists periodData
     * becomes null and the default six-year range is used, otherwise the axis follows the periods.
     */
    private void loadPeriods() {
        List<FinancialsPeriod> periods = dataModel.periods(CompanyFinancialsPeriodType.YEAR);
        if (periods == null || periods.isEmpty()) {
                periods = dataModel.periods(CompanyFinancialsPeriodType.QUARTER);
        }
        this.periods = periods;
        if (this.periods == null || this.periods.isEmpty()) {
            periodData = null;
            setYearRange(domainAxis, 6);
        } else {
            periodData = FinancialSeries.of(periods, null);
            applyPeriodRange(domainAxis);
        }
    }
    
    /**
     * Requires a non-empty period list and a non-null periodData, and only logs an error and
     * returns when they are missing; the range runs from the first period's start to the last
     * period's end, taken in list order.
     */
    private void applyPeriodRange(final ChartTimeAxis axis) {
        if (periods == null) {
            StringUtils.error("Should not be invoked with empty periods"); //$NON-NLS-1$
            return;
        }
        if (periods.isEmpty() || periodData == null) {
            StringUtils.error("Should not be invoked with empty periods"); //$NON-NLS-1$
            return;            
        }
        final long lo = this.periods.get(0).startDate().getTime();
        final long hi = this.periods.get(this.periods.size() - 1).endDate().getTime();
        axis.setData(periodData);
        axis.setRange(new Date(lo), new Date(hi));
        // Positions can only be computed after the axis range is set, so this call has to come
        // last.
        updateRange(axis);
    }

    /**
     * Maps each period date to a screen x coordinate using the panel's screen data area and the
     * plot's domain edge. Arrays.equals returns false when the stored array is still null, so the
     * first call always schedules the refresh task.
     */
    private void updateRange(final ChartTimeAxis axis) {
        final List<Date> dates = periodData.dates();
        final double[] positions = new double[dates.size()];
        int index = 0;
        for (final Date date : dates) {
            final long time = date.getTime();
            positions[index++] = axis.valueToJava2D(time, this.chartPanel.getScreenDataArea(),
                    plot.getDomainAxisEdge());
        }
        if (!Arrays.equals(this.domainPositions, positions)) {
            domainPositions = positions;
            updateTask.schedule();            
        }
    }
    
    /**
     * An entry type counts as enabled only when the model has it available and it is in the
     * enabled list; both conditions are needed.
     */
    private boolean isEntryEnabled(CompanyFinancialsEntryType type) {
        boolean visible = dataModel.isAvailable(type); 
        visible = visible && dataModel.enabledEntryTypes().contains(type);
        return visible;
    }

    /**
     * A visible STOCK_PRICE rebuilds the price series and then each of EPS, DIVIDEND and REVENUE
     * that is enabled; other visible types rebuild only themselves, and visible types outside
     * these four do nothing. A hidden type gets its dataset slot nulled and its axis deselected.
     */
    private void refreshSeries(CompanyFinancialsEntryType type) {
        boolean visible = isEntryEnabled(type);
        if (visible) {
            switch (type) {
                case STOCK_PRICE:
                    updatePriceSeries();
                    // The price also refreshes the other enabled series.
                    visible = isEntryEnabled(CompanyFinancialsEntryType.EPS);
                    if (visible) {
                        updateSeries(CompanyFinancialsEntryType.EPS);
                    }
                    visible = isEntryEnabled(CompanyFinancialsEntryType.DIVIDEND);
                    if (visible) {
                        updateSeries(CompanyFinancialsEntryType.DIVIDEND);
                    }                    
                    visible = isEntryEnabled(CompanyFinancialsEntryType.REVENUE);
                    if (visible) {
                        updateSeries(CompanyFinancialsEntryType.REVENUE);
                    }
                    break;
                case EPS:
                case DIVIDEND:
                case REVENUE:
                    updateSeries(type);
                    break;
                default:
                    break;
            }
            return;
        }
        int range = BotAction.datasetIndex(type);
        plot.setDataset(range, null);
        plot.updateAxisSelection(range, false);
    }

    /**
     * Returns without touching the plot when the model has no price data, so the previous price
     * dataset stays.
     */
    private void updatePriceSeries() {
        CompanyFinancialsEntryType key = CompanyFinancialsEntryType.STOCK_PRICE;
        PriceData chartData = (PriceData) dataModel.data(key);
        if (chartData == null) {
            return;
        }
        final TimeSeries series = new TimeSeries(Tags.QP.label());
        TimeSeriesDataItem lastItem = null;
        // Each point becomes one daily item; a second point on the same day as the item before it
        // is logged and skipped, so the first one wins, and an add failure is logged without
        // stopping the loop.
        for (PricePoint point : chartData.points()) {
            TimeSeriesDataItem item = 
                    new TimeSeriesDataItem(new Day(new Date(point.time())), point.price());
            try {
                // Items that fall on the same day as the previous one are skipped.
                if (lastItem != null && item.getPeriod().equals(lastItem.getPeriod())) {
                    StringUtils.log("Duplicated item is ignored for "	 //$NON-NLS-1$
                            + lastItem.getPeriod() + ": Old=" + 
                            lastItem.getValue() + " New=" + item.getValue()); //$NON-NLS-1$
                    continue;
                }
                series.add(item);
            } catch (Exception e) {
                StringUtils.logException(e);
            }
            lastItem = item;
        }

        Range seriesRange = null;
        double hi = chartData.maxPrice();
        double lo = chartData.minPrice();
        double pad = (hi - lo) * PADDING_RATIO;
        // The lower bound keeps its margin only when the minimum exceeds the margin or is
        // negative; otherwise the axis starts at 0. Prices 10..30 give 9..31, while 0.5..30.5
        // (margin 1.5) gives 0..32.
        if (lo > pad || lo < 0) {
            seriesRange = new Range(lo - pad, hi + pad);
        } else {
            seriesRange = new Range(0, hi + pad);
        }
        int range = BotAction.datasetIndex(key);
        PriceRangeAxis axis = (PriceRangeAxis) plot.getRangeAxis(range);
        axis.setRange(seriesRange);
        // The axis number format is chosen from the padded maximum, so the tick labels fit the
        // largest value shown.
        NumberFormat formatter = BotAction.priceFormat(new JournalToolBar(this.dataModel.contract()), hi + pad);
        axis.setNumberFormatOverride(formatter);
        TimeSeriesCollection dataset = 
                new RangedTimeSeriesCollection(this, seriesRange);
        dataset.addSeries(series);
        plot.setDataset(range, dataset);
        axis.setTickLabelPaint(BotAction.color(key));
        plot.updateAxisSelection(range, true);
    }
    
    /**
     * Returns without touching the plot when the model has no data for this type, so the previous
     * dataset stays.
     */
    private void updateSeries(CompanyFinancialsEntryType type) {
        FinancialsData chartData = (FinancialsData) dataModel.data(type);
        if (chartData == null) {
            return;
        }
        String name = BotAction.title(type);
        final TimeSeries series = new TimeSeries(name);
        final TimeSeries zeroSeries = new TimeSeries(name);
        TimeSeriesDataItem lastMissingItem = null;
        double maxValue = -Double.MAX_VALUE;
        double minValue = Double.MAX_VALUE;
        List<FinancialsPeriod> periods = 
                chartData.periods(dataModel.periodSelection().periodType());
        // The period just before the first listed one is added at the front, so the series also
        // includes the value from before the first listed period.
        FinancialsPeriod lastValuedPeriod = 
                periods.isEmpty() ? null : chartData.previousPeriod(periods.get(0)); 
        if (lastValuedPeriod != null) {
            periods.add(0, lastValuedPeriod);
        }
        for (final FinancialsPeriod period : periods) {
            FinancialsValue value = chartData.value(period, type);
            double amount = value.amount().doubleValue();
            // A NONE value is forced to 0 only after one of the two series already has an item;
            // earlier NONE values keep their own amount and are dropped if StringUtils.isValid
            // rejects it.
            if (value == FinancialsValue.NONE) {
                if (!(series.isEmpty() && zeroSeries.isEmpty())) {
                    amount = 0;
                }
            }
            // A value whose currency differs from the data's currency for that period is plotted
            // as 0, matching the not-available label in the tooltip.
            if (isMissingValue(chartData, value)) {
                amount = 0;
            }
            if (StringUtils.isValid(amount)) {
                maxValue = Math.max(maxValue, amount);
                minValue = Math.min(minValue, amount);
                TimeSeriesDataItem item = 
                        new TimeSeriesDataItem(new Day(period.date()), amount);
                // Reported periods go to the main series and unreported ones to the second series;
                // at each switch from reported to unreported, the last reported item is copied
                // into the second series first so its line starts where the main line stops.
                try {
                    if (period.isReported()) {
                        series.add(item);
                        lastMissingItem = item;
                    } else {
                        if (lastMissingItem != null) {
                            zeroSeries.add(lastMissingItem);
                            lastMissingItem = null;
                        }
                        zeroSeries.add(item);
                    }
                } catch (Exception e) {
                    StringUtils.logException(e);
                }
            }
        }
        // When no valid amount was seen, minValue is still Double.MAX_VALUE and both bounds become
        // 0.
        if (maxValue == Double.MIN_VALUE || minValue == Double.MAX_VALUE) {
            minValue = 0;
            maxValue = 0;
        } else if (minValue != 0.0 || maxValue != 0.0) {
            double padding = (maxValue - minValue) * PADDING_RATIO;
            // A negative minimum, or one larger than the margin, gets padded; otherwise the floor
            // is 0. For example −2..8 (margin 0.5) gives −2.5..8.5, and 0.1..8 (margin 0.395)
            // gives 0..8.395.
            minValue = minValue < 0 ? minValue - padding : minValue > padding ? minValue - padding : 0.0;
            maxValue = maxValue + padding;
        }
        // An all-zero range becomes 0..1 so the axis has a non-empty span.
        if (minValue == 0.0 && maxValue == 0.0) {
            maxValue = 1.0;
        }
        
        Range range = null;
        range = new Range(minValue, maxValue);
        int dataset = BotAction.datasetIndex(type);
        PriceRangeAxis axis = (PriceRangeAxis) plot.getRangeAxis(dataset);
        axis.setRange(range);
        // The format is chosen from the larger magnitude of the two bounds; a null result leaves
        // the axis format as it was.
        NumberFormat formatter = 
                BotAction.valueFormat(type, Math.max(Math.abs(minValue), maxValue));
        if (formatter != null) {
            axis.setNumberFormatOverride(formatter);
        }
        // Series index 0 holds reported values and index 1 holds unreported ones.
        final TimeSeriesCollection seriesCollection = new TimeSeriesCollection();
        seriesCollection.addSeries(series);
        seriesCollection.addSeries(zeroSeries);
        plot.setDataset(dataset, seriesCollection);
        plot.updateAxisSelection(dataset, true);
    }

    /**
     * Every field starts as the not-available label. EPS, dividend and revenue are all read from
     * the EPS data object for the period of the selected type in the hovered year.
     */
    private TooltipData buildTooltip(long timeMillis) {
        String epsValue = Tags.NOT_AVAILABLE.shortLabel(); 
        String priceValue = Tags.NOT_AVAILABLE.shortLabel();
        String dividendValue = Tags.NOT_AVAILABLE.shortLabel();
        String revenueValue = Tags.NOT_AVAILABLE.shortLabel();
        String splitValue = null;
        String correspondingDate = null;
        FinancialsData chartData = (FinancialsData) dataModel.data(CompanyFinancialsEntryType.EPS);
        if (chartData != null) {
            int year = FinancialsPeriod.yearOf(timeMillis);            
            final FinancialsPeriod period = 
                    chartData.period(
                            dataModel.periodSelection().periodType(), year);
            if (period != null) {
                epsValue = formatValue(chartData, chartData.value(period, CompanyFinancialsEntryType.EPS));
                dividendValue = formatValue(chartData, chartData.value(period, CompanyFinancialsEntryType.DIVIDEND));
                revenueValue = formatValue(chartData, chartData.value(period, CompanyFinancialsEntryType.REVENUE));
            }
        }
        // The price is shown only when StringUtils.isValid accepts the value from closingPriceAt.
        double closingPrice = closingPriceAt(timeMillis);
        if (StringUtils.isValid(closingPrice)) {
            priceValue = PRICE_FORMAT.format(closingPrice);
        }
        HistorySnapshot summary = dataModel.summary();
        if (summary != null) {
            ChangeSet changeSet = summary.getChanges();
            if (changeSet != null) {
                // Uses the first change with a non-empty code that lies within two days of the
                // hovered time, showing its factor as numerator:denominator together with its
                // ex-date, each with a leading space.
                for (Change change : changeSet) {
                    ConidRef ref = change.getRef();
                    long date = ref.getTimeMillis();
                    if (StringUtils.isNotEmpty(ref.getCode())) {
                        long timespan = Math.abs(date - timeMillis);
                        if (timespan <= TWO_DAYS_MILLIS) {
                            final Fraction r = new Fraction(ref.getFactor());
                            splitValue = " " + r.numerator() + ":" + r.denominator(); //$NON-NLS-1$ //$NON-NLS-2$
                            correspondingDate = " " + ref.getExDate(); //$NON-NLS-1$
                            break;
                        }
                    }
                }
            }
        }
        return new TooltipData(timeMillis, priceValue, revenueValue, 
                dividendValue, epsValue, splitValue, correspondingDate);
    }
    
    /**
     * A value with a mismatched currency shows the not-available label instead of a number.
     */
    private String formatValue(FinancialsData chartData, FinancialsValue value) {
        if (isMissingValue(chartData, value)) {
            return Tags.NOT_AVAILABLE.shortLabel();
        }
        return BotAction.format(chartData, value);
    }

    /**
     * True only for a non-NONE value when the data lists a non-empty currency for the value's
     * period and entry type and that currency differs from the value's own currency.
     */
    private boolean isMissingValue(FinancialsData chartData, FinancialsValue value) {
        return value != FinancialsValue.NONE && 
                StringUtils.isNotEmpty(chartData.currency(value.period(), value.entryType())) &&
                !chartData.currency(value.period(), value.entryType()).equals(value.currency());
    }

    /**
     * Returns the price of the last point at or before the given time, but only when a later point
     * exists; it relies on points being in ascending time order. With points (10, 5.0) and (20,
     * 6.0), time 15 gives 5.0, while times 5 and 25 both give Double.MAX_VALUE.
     */
    private double closingPriceAt(long timeMillis) {
        double previous = Double.MAX_VALUE;
        double closingPrice = Double.MAX_VALUE;
        CompanyFinancialsEntryType key = CompanyFinancialsEntryType.STOCK_PRICE;
        PriceData chartData = (PriceData) dataModel.data(key);
        if (chartData != null) {
            for (PricePoint point : chartData.points()) {
                if (point.time() > timeMillis) {
                    closingPrice = previous;
                    break;
                }
                previous = point.price();
            }
        }
        return closingPrice;
    }

    /**
     * Package-level static accessors that let same-package collaborators reach this chart's
     * private methods and fields.
     */
    static void onEvent(FinancialsChart chart, ColumnSelection event) {
        chart.onEvent(event);
    }

    static TooltipData getTooltipAt(FinancialsChart chart, long timeMillis) {
        return chart.buildTooltip(timeMillis);
    }

    static void refreshConfig(FinancialsChart chart) {
        chart.onConfigChanged();
    }

    /**
     * Goes to applyPeriodRange, which only logs an error when no periods are loaded.
     */
    static void applyRange(FinancialsChart chart, ChartTimeAxis axis) {
        chart.applyPeriodRange(axis);
    }

    static void updateRange(FinancialsChart chart, ChartTimeAxis axis) {
        chart.updateRange(axis);
    }

    static FinancialsChartPanel getChartPanel(FinancialsChart chart) {
        return chart.chartPanel;
    }

    static FinancialSummaryPlot getPlot(FinancialsChart chart) {
        return chart.plot;
    }

    static ChartTimeAxis getDomainAxis(FinancialsChart chart) {
        return chart.domainAxis;
    }

    /**
     * Returns the field itself rather than a copy, so callers see the list loadPeriods stored
     * last, or null before any load.
     */
    static List<FinancialsPeriod> getPeriods(FinancialsChart chart) {
        return chart.periods;
    }

    static void setTopArea(FinancialsChart chart, Rectangle2D topArea) {
        chart.topArea = topArea;
    }

    static Rectangle2D getBottomArea(FinancialsChart chart) {
        return chart.bottomArea;
    }

    static void setBottomArea(FinancialsChart chart, Rectangle2D bottomArea) {
        chart.bottomArea = bottomArea;
    }
}
