/*
 * Builds and runs a stack of chart subplots that share one domain (time) axis: a primary price
 * plot, an optional volume plot, an optional volume histogram plot, and any number of separate or
 * dedicated indicator plots, all added to one ChartSubplot panel. The calls come in a fixed order.
 * The constructor stores the parameters, init creates the axis layout and the panel,
 * createPrimaryPlot adds the main plot, loadSeries splits indicator series between the primary and
 * the dual range axis, setupRenderers attaches them, and applyConfig then styles everything.
 * Shared state such as the crosshair position, the notification flag and the dual-axis keys is
 * held here and pushed to each plot by small PlotAction visitors through visitPlots. Pixel and
 * value conversions, tick formatting and the search for the record before, after or near a time
 * all go through the shared domain axis and the chart's base series.
 */
package com.ib.chart.charting.plot;

import com.ib.chart.bridge.BridgeDataset;
import com.ib.chart.charting.Chart;
import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.PlotValue;
import com.ib.chart.charting.axis.AxisBuilder;
import com.ib.chart.charting.axis.AxisHolder;
import com.ib.chart.charting.axis.AxisLayout;
import com.ib.chart.charting.axis.PrimaryAxis;
import com.ib.chart.charting.gui.ChartLayerView;
import com.ib.chart.charting.rendering.AuxRenderer;
import com.ib.chart.charting.rendering.BarRenderer;
import com.ib.chart.charting.rendering.PriceRenderer;
import com.ib.chart.charting.rendering.RendererFactory;
import com.ib.chart.charting.rendering.RenderingContext;
import com.ib.chart.charting.tooltip.IToolTipAcceptor.TooltipDataType;

import com.ib.chart.data.ChartParams;
import com.ib.indicators.ichimoku.IchimokuIndicator;
import com.ib.support.indicator.IchimokuDecoration;
import com.ib.support.indicator.IndicatorHost;
import com.ib.support.indicator.OutputDecoration;
import com.ib.support.indicator.WindowedIndicator;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.spreadscanner.FutureDate;

import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.data.SeriesInfo;
import solleza.settings.BidAskSettings;
import solleza.settings.TimePeriod;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Stream;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.FontChangeListener;

import cybezo.data.histogram.HistogramData;
import cybezo.data.series.IntervalSeries;
import cybezo.data.series.IntervalSeriesCollection;
import cybezo.data.series.SeriesCollection;
import cybezo.data.series.SeriesItem;
import cybezo.data.series.SeriesNotifier;
import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;

import ji18n.Language;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsGraphSettings.AxisSelection;

import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.StringUtils;
import jutils.TagReporter;

import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import twslaunch.trader.common.Disposable;

/**
 * Contains all the plots used in the chart.
 */
public class ChartPlot {
    /**
     * Layout weight given to the primary plot inside the panel; the volume plot and other plots
     * take their weight from the chart settings instead.
     */
    private static final int BASE_LAYER_WEIGHT = 9;
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    /**
     * Slot numbers on the primary plot. Slots 1 to 5 are filled by setupRenderers,
     * setupSecondaryAxis, setFillDataset, setBaselineDataset and setupOverlay respectively, and
     * those methods use the literal numbers.
     */
    private static final int DATASET_PRICE = 0;
    private static final int DATASET_VOLUME = 1;
    private static final int DATASET_LINE = 2;
    private static final int DATASET_OVERLAY = 3;
    private static final int DATASET_HISTOGRAM = 4;
    private static final int DATASET_EXTRA = 5;
    public static final List<Integer> PRIMARY_INDICES = StringUtils.listOf(new Integer[]{Integer.valueOf(DATASET_PRICE),
            Integer.valueOf(DATASET_VOLUME), Integer.valueOf(DATASET_LINE)});
    /**
     * Every renderer slot from 0 to 5, so clearRenderers detaches each renderer that any setter in
     * this class can install.
     */
    private static final List<Integer> ALL_RENDERER_INDICES = StringUtils.listOf(new Integer[]{Integer.valueOf(DATASET_PRICE),
            Integer.valueOf(DATASET_VOLUME), Integer.valueOf(DATASET_LINE), Integer.valueOf(DATASET_OVERLAY),
            Integer.valueOf(DATASET_HISTOGRAM), Integer.valueOf(DATASET_EXTRA)});
    /**
     * Minimum tick label line height in pixels; fitTickFont enlarges fonts that measure smaller
     * than this.
     */
    private static final int MIN_TICK_FONT_HEIGHT = 11;
    /**
     * Insets used in lineup mode when the graph settings are missing or give -1, read as top 5,
     * left 5, bottom 3, right 3.
     */
    private static final RectangleInsets DEFAULT_INSETS = new RectangleInsets(5.0, 5.0, 3.0, 3.0);
    public static final int DEFAULT_GAP = 6;
    /**
     * Multiplier applied by adjustForSeries when the primary axis carries a single series and no
     * dual axis exists; with DEFAULT_SCALE 3 the default scale becomes 9.
     */
    private static final double SCALE_FACTOR = 3.0;
    private static final int DEFAULT_SCALE = 3;
    private ChartParams chartData;
    private Chart chartView;
    private AxisHolder axisHolder;
    private List<ChartPlot2> subplotList = new ArrayList<>();
    private AxisBuilder axisBuilder;
    /**
     * Keys of the form graphId;bidAskKey for series routed to the secondary range axis; rebuilt by
     * loadSeries and read by getSeriesRangeIndex.
     */
    private final Set<String> dualAxisKeys = new HashSet<>();
    /**
     * Panel stacking all subplots; it is null before init and after clear, and several methods
     * then do nothing.
     */
    private ChartSubplot plotPanel;
    private ChartPlot2 chartPlot2;
    private PriceRenderer interactionRenderer;
    private ChartPlot2 volumePlot;
    private BarRenderer barRenderer;
    private ChartPlot2 histogramPlot;
    private HistogramData histogram;
    private boolean disposed;
    /**
     * Lets setupHistogram report an unsupported histogram once; it is set back to true whenever a
     * histogram plot is built.
     */
    private boolean needsRefresh = true;
    private int topInset = 6;
    private boolean notifyEnabled = false;
    private double domainCrosshair;
    /**
     * Double.MAX_VALUE marks no range crosshair value, as set when the pointer is over a plot
     * other than the primary one.
     */
    private double rangeCrosshair = Double.MAX_VALUE;
    private double secondaryCrosshair = Double.MAX_VALUE;
    private boolean crosshairOn;
    private boolean crosshairLocked;
    private ChartWindowConfig windowConfig;
    private SeriesNotifier changeNotifier;
    private boolean hasDualSeries;
    private TargetPriceMarkerState panelHelper;
    private SpreadScannerDateMarker dateNavigator;
    private AxisLayout axisLayout;
    private AxisLayout secondaryRangeAxis;
    /**
     * Primary-axis and dual-axis indicator collections; null until loadSeries runs and again after
     * clear.
     */
    private SeriesCollection primarySeries;
    private SeriesCollection secondarySeries;
    /**
     * Listener registered with the font registry in init; fontSubscription undoes the
     * registration.
     */
    private FontChangeListener fontChangeListener = new ChartFontListener(this);
    /**
     * Pixel position compared against a time's pixel in isNearCrosshair; it is only set through
     * setCrosshairIndex.
     */
    private int crosshairIndex;
    private Disposable fontSubscription;
    /**
     * One repaint visitor shared by refreshPlots in every instance; it is built without an owner
     * argument.
     */
    private static final PlotAction REPAINT_ACTION = new ChangeNotifier();
    /**
     * Renderer for the baseline dataset in slot 4; it is created once per instance and given the
     * foreground colour as label paint in applyConfig.
     */
    private final XYLineAndShapeRenderer lineRenderer = new LineRenderer(false, false);

    public ChartSubplot getPlotPanel() {
        return this.plotPanel;
    }

    public ChartPlot2 getPrimaryPlot() {
        return this.chartPlot2;
    }

    public boolean isPrimaryPlot(ChartPlot2 plot) {
        return plot == this.chartPlot2;
    }

    public ChartPlot2 getVolumePlot() {
        return this.volumePlot;
    }

    /**
     * Converts the stored domain value to a time. When StringUtils.isDefined rejects the value,
     * Long.MAX_VALUE is returned as the no-crosshair value.
     */
    public long getDomainCrosshair() {
        if (!StringUtils.isDefined(this.domainCrosshair)) {
            return Long.MAX_VALUE;
        }
        return (long) this.domainCrosshair;
    }

    public double getRangeCrosshair() {
        return this.rangeCrosshair;
    }

    public double getSecondaryCrosshair() {
        return this.secondaryCrosshair;
    }

    public Chart getChartView() {
        return this.chartView;
    }

    public ChartWindowConfig getWindowConfig() {
        return this.windowConfig;
    }

    public int getCrosshairIndex() {
        return this.crosshairIndex;
    }

    public double getPanelSpacing() {
        return getPanelHelper().getOffset();
    }

    public TargetPriceMarkerState getPanelHelper() {
        return this.panelHelper;
    }

    public SpreadScannerDateMarker getDateNavigator() {
        return this.dateNavigator;
    }

    public SeriesCollection getPrimarySeries() {
        return this.primarySeries;
    }

    public SeriesCollection getSecondarySeries() {
        return this.secondarySeries;
    }

    /**
     * Returns the target price marker priority only when a chart exists and its settings show the
     * target price; otherwise it returns 0.
     */
    public int isChartVisible() {
        if (this.chartView == null) {
            return 0;
        }
        if (this.chartView.getChartSettings().showTargetPrice()) {
            return this.panelHelper.getPriority();
        }
        return 0;
    }

    public void setTopInset(int inset) {
        this.topInset = inset;
    }

    public void setCrosshairIndex(int index) {
        this.crosshairIndex = index;
    }

    /**
     * Stores the height as the marker helper's priority, which isChartVisible returns; init must
     * have run, since panelHelper is created there.
     */
    public void setPanelHeight(int height) {
        this.panelHelper.setPriority(height);
    }

    public ChartPlot() {
    }

    public ChartPlot(ChartParams chartData, AxisHolder axisHolder, AxisBuilder axisBuilder, ChartWindowConfig config) {
        this.chartData = chartData;
        this.axisHolder = axisHolder;
        this.axisBuilder = axisBuilder;
        this.windowConfig = config;
    }

    /**
     * Prepares this instance for a chart. clear drops any previous plots, then the notifier,
     * marker helpers, axis layout and panel are rebuilt. Must run before any create method, since
     * those add to plotPanel and use axisLayout. The panel takes the current notify flag, so plots
     * added later match it.
     */
    public void init(RenderingContext context, Chart chart, SeriesNotifier notifier) {
        this.clear();
        this.changeNotifier = notifier;
        this.chartView = chart;
        this.panelHelper = new TargetPriceMarkerState(this.chartView, this.chartView.getContext());
        TimePeriod timePeriod = chart.getChartSettings().useRalroLia()
                ? this.chartView.getLiquidChartsData().getSession().getTimePeriod()
                : this.chartView.getContext().getTimePeriod();
        this.dateNavigator = new SpreadScannerDateMarker(this.chartView, this.chartView.getContext().getChartTrendlineMarkerColor(), FutureDate.Type.FURTHER,
                new RangeSupplier(this), new DateSupplier(this));
        this.axisLayout = this.axisBuilder.createAxisLayout(context, chart, this.changeNotifier);
        this.plotPanel = new ChartSubplot(this.axisHolder.getDomainAxis(), chart);
        this.plotPanel.setNotifyEnabled(this.notifyEnabled);
        // The font subscription is made only once per instance: on later init calls this return
        // keeps a second listener from being registered, and destroy releases the one that exists.
        if (this.fontSubscription != null) {
            return;
        }
        FontRegistry registry = ClientContext.getInstance().getFontRegistry();
        FontType fontType;
        // Lineup charts that use the chart font listen to the daily lineup font instead.
        if (this.chartData.getChartSettings().isLineup() && this.getChartView().getFontType() == FontType.CHART) {
            fontType = FontType.DAILY_LINEUP;
        } else {
            fontType = this.getChartView().getFontType();
        }
        // The Disposable unregisters with the same captured font type and listener, so it still
        // matches if the chart's font type changes later.
        registry.subscribe(fontType, this.fontChangeListener); this.fontSubscription = () -> registry.unregister(fontType, this.fontChangeListener);
    }

    public boolean hasWindowOption() {
        return this.windowConfig.hasOption();
    }

    /**
     * Margin for a range value. It is half the value when liquid charts data is on, zero when the
     * window config disables margins, and otherwise two thirds capped by the settings maximum.
     * Example: value 30 and max 15 give min(20, 15) = 15; with liquid data the result is also 15.
     */
    public double computeRangeMargin(double value) {
        if (this.chartView.getLiquidChartsData().isEnabled()) {
            return value / 2.0;
        }
        if (!this.windowConfig.isMarginEnabled()) {
            return 0.0;
        }
        return this.limitMargin(value, this.chartData.getChartSettings().getMaxMargin());
    }

    /**
     * Two thirds of the value, never more than max: value 9 with max 10 gives 6.
     */
    public double limitMargin(double value, double max) {
        return Math.min(2.0 * value / 3.0, max);
    }

    /**
     * Tasks are dropped silently before init or after clear, when no panel exists.
     */
    public void addDeferredTask(String name, Runnable task) {
        if (this.plotPanel == null) {
            return;
        }
        this.plotPanel.schedule(name, task);
    }

    public boolean isInitialized() {
        if (this.chartView == null) {
            return false;
        }
        return this.plotPanel != null;
    }

    /**
     * Reapplies the chart font to the histogram range axis only; other axes are not touched here.
     */
    private void applyTickFont() {
        if (this.histogramPlot == null) {
            return;
        }
        this.histogramPlot.getRangeAxis().setTickLabelFont(FontType.CHART.font());
    }

    /**
     * Releases everything built by init and the create methods so that init can run again; the
     * histogram data itself is kept when its inputs still match.
     */
    public void clear() {
        this.hasDualSeries = false;
        if (this.axisLayout != null) {
            this.axisLayout.destroy();
            this.axisLayout = null;
        }
        if (this.secondaryRangeAxis != null) {
            this.secondaryRangeAxis.destroy();
            this.secondaryRangeAxis = null;
        }
        this.primarySeries = null;
        this.secondarySeries = null;
        if (this.plotPanel != null) {
            this.plotPanel.dispose();
            this.plotPanel = null;
        }
        // Unlinks the bar renderer from the price renderer before dropping it.
        if (this.barRenderer != null) {
            this.barRenderer.setPriceRenderer(null);
            this.barRenderer = null;
        }
        if (this.histogramPlot != null) {
            this.histogramPlot.setDataset(null);
            this.histogramPlot = null;
        }
        // Disposes the kept histogram data if the contract, time period or RTH flag changed. An
        // unchanged histogram survives clear and is reattached by setupHistogram.
        this.removeAllPlotsAndState();
        // Runs while the primary, volume and separate plots are still referenced, so each of them
        // gets the repaint; the histogram plot was released above and is skipped.
        this.scheduleRepaintAll();
        this.subplotList.clear();
        // Detaches renderers and axes so that the dropped plots no longer reference them.
        clearRenderers(this.chartPlot2);
        this.chartPlot2 = null;
        clearRenderers(this.volumePlot);
        this.volumePlot = null;
    }

    /**
     * Compares the stored crosshair pixel index with the pixel of the given time on the primary
     * plot. Example: index 200, time at pixel 203 and tolerance 3 give a distance of 3, which
     * counts as near.
     */
    public boolean isNearCrosshair(long time, int tolerance) {
        if (getPrimaryPlot() == null) {
            return false;
        }
        if (getPrimaryPlot().getDataArea() == null) {
            return false;
        }
        double distance = Math.abs(this.crosshairIndex - toDomainPixel(time, getPrimaryPlot().getDataArea(), getPrimaryPlot()));
        return distance <= tolerance;
    }

    /**
     * Builds the primary plot around the dataset and adds it to the panel with weight 9; init must
     * have run. The factory becomes the interaction renderer only when it is a PriceRenderer. It
     * is also handed to a bar renderer already set by createVolumePlot, so the two create calls
     * link up in either order. Snapshots get no change listener.
     */
    public void createPrimaryPlot(BridgeDataset dataset, RendererFactory factory) {
        this.chartPlot2 = new ChartPlot2(this.chartView, dataset, null, this.axisLayout, factory, "Primary",
                HMDSPlot.Type.PRIMARY);
        this.chartPlot2.setNotifyEnabled(this.notifyEnabled);
        this.plotPanel.add(this.chartPlot2, BASE_LAYER_WEIGHT);
        if (!this.chartView.isSnapshot()) {
            dataset.addChangeListener(this.changeNotifier);
        }
        if (factory instanceof PriceRenderer) {
            this.interactionRenderer = (PriceRenderer) factory;
        } else {
            this.interactionRenderer = null;
        }
        if (this.barRenderer != null) {
            this.barRenderer.setPriceRenderer(this.interactionRenderer);
        }
        // Registers only the first series of the dataset with the plot.
        this.chartPlot2.addSeries(dataset.getSeries(0));
    }

    /**
     * Places a fill dataset and renderer in slot 3 of the primary plot; createPrimaryPlot must
     * have run. The false arguments skip change events for these updates.
     */
    public void setFillDataset(XYDataset dataset, AbstractXYItemRenderer renderer, Color color) {
        this.chartPlot2.setDataset(3, dataset);
        this.chartPlot2.setRenderer(3, renderer, false);
        renderer.setBaseFillPaint(color, false);
    }

    /**
     * Empties all six renderer slots and all axes of a plot without firing change events; a null
     * plot is ignored.
     */
    private static void clearRenderers(ChartPlot2 plot) {
        if (plot == null) {
            return;
        }
        for (Integer index : ALL_RENDERER_INDICES) {
            plot.setRenderer(index.intValue(), null, false);
        }
        plot.clearDomainAxes();
        plot.clearRangeAxes();
    }

    /**
     * Attaches the primary-axis series in slot 1 and, when loadSeries found dual-axis series, the
     * secondary series in slot 2 with its own axis. loadSeries must run first because it creates
     * both collections. The axis layout is bound to the primary plot only after the secondary axis
     * exists; then each primary series is registered and the model's markers are applied.
     */
    public void setupRenderers(XYItemRenderer renderer, XYItemRenderer secondaryRenderer) {
        this.chartPlot2.setDataset(1, this.primarySeries);
        this.chartPlot2.setRenderer(1, renderer);
        if (!this.chartView.isSnapshot()) {
            this.primarySeries.addChangeListener(this.changeNotifier);
        }
        this.setupSecondaryAxis(secondaryRenderer);
        this.axisLayout.setPlot(this.chartPlot2);
        for (SeriesInfo info : this.primarySeries) {
            this.chartPlot2.addSeries(info);
        }
        this.chartPlot2.setMarkers(this.chartView.getDataModel().getMarkers());
    }

    /**
     * Builds the Ichimoku cloud collection and installs it with the renderer in slot 5 while
     * notifications are suspended; notifications are left on afterwards whatever their earlier
     * state.
     */
    public void setupOverlay(AuxRenderer renderer) {
        this.chartPlot2.setNotifyEnabled(false);
        this.chartPlot2.setDataset(5, this.createIntervalCollection());
        this.chartPlot2.setRenderer(5, renderer);
        this.chartPlot2.setNotifyEnabled(true);
    }

    private YIntervalSeriesCollection createIntervalCollection() {
        IntervalSeriesCollection collection = new IntervalSeriesCollection();
        this.populateIchimoku(collection);
        return collection;
    }

    /**
     * Streams the items of the primary and secondary collections that resolve to an Ichimoku
     * indicator; null entries and datasets of another type fail the instanceof test and are
     * skipped.
     */
    private Stream<? extends SeriesItem> streamSeries() {
        return Arrays.stream(new XYDataset[]{getPrimarySeries(), getSecondarySeries()})
                .filter(ChartPlot::isSeriesCollection).map(ChartPlot::asSeriesCollection)
                .flatMap(ChartPlot::streamItems).filter(this::hasIchimoku);
    }

    /**
     * Resolves an item to its Ichimoku output. Only items whose output decoration is an
     * IchimokuDecoration qualify. The study and output names look up the windowed indicator in the
     * catalog, which is cast to IndicatorHost, and its output matching the decoration must itself
     * be an IchimokuIndicator. Any failed step returns null.
     */
    private IchimokuIndicator findIchimokuIndicator(SeriesItem item) {
        if (item == null) {
            return null;
        }
        OutputDecoration decoration = item.getIndicator().getOutputDecoration();
        if (decoration instanceof IchimokuDecoration) {
            String studyName = item.getSource().getGraphSettings().getStudy();
            String outputName = item.getIndicator().getOutputName();
            WindowedIndicator indicator = this.chartData.getIndicatorCatalog().find(studyName, outputName);
            if (indicator == null) {
                return null;
            }
            OutputDecoration output = ((IndicatorHost) indicator).findOutput(decoration);
            if (!(output instanceof IchimokuIndicator)) {
                return null;
            }
            return (IchimokuIndicator) output;
        }
        return null;
    }

    /**
     * Adds one interval series per Ichimoku item, built from the indicator's cloud and the
     * collection the item came from. Null collections, as before loadSeries, are skipped by the
     * instanceof test.
     */
    private void populateIchimoku(YIntervalSeriesCollection collection) {
        this.chartPlot2.setNotifyEnabled(false);
        XYDataset[] datasets = {getPrimarySeries(), getSecondarySeries()};
        for (XYDataset dataset : datasets) {
            if (dataset instanceof SeriesCollection) {
                SeriesCollection series = (SeriesCollection) dataset;
                Iterator iterator = series.getItems().iterator();
                while (iterator.hasNext()) {
                    IchimokuIndicator indicator = this.findIchimokuIndicator((SeriesItem) iterator.next());
                    if (indicator != null) {
                        collection.addSeries(new IntervalSeries(0, indicator.getCloud(), series));
                    }
                }
            }
        }
        // Notification is switched on here even if it was off before the call.
        this.chartPlot2.setNotifyEnabled(true);
    }

    /**
     * Puts a baseline dataset in slot 4, drawn by this instance's line renderer.
     */
    public void setBaselineDataset(XYDataset dataset) {
        this.chartPlot2.setDataset(4, dataset);
        this.chartPlot2.setRenderer(4, lineRenderer);
    }

    /**
     * Requires loadSeries to have run, since secondarySeries is read without a null check. The
     * axis is built from the graph settings and contract of the first secondary series only and
     * set as range axis 1. Slot 2 is mapped to that axis, so its values scale independently of
     * axis 0.
     */
    private void setupSecondaryAxis(XYItemRenderer renderer) {
        // hasDualSeries drives the crosshair, scale and range mapping decisions elsewhere in this
        // class.
        this.hasDualSeries = this.secondarySeries.getSeriesCount() > 0;
        if (!this.hasDualSeries) {
            return;
        }
        this.chartPlot2.setDataset(2, this.secondarySeries);
        this.chartPlot2.setRenderer(2, renderer);
        TwsGraphSettings settings = this.secondarySeries.getSeries(0, false).getGraphSettings();
        Contract2 contract = settings.resolveContract(this.chartView.getContractResolver());
        this.secondaryRangeAxis = this.axisBuilder.createSecondaryAxis(settings, contract, this.chartView);
        this.chartPlot2.setRangeAxis(1, this.secondaryRangeAxis);
        this.chartPlot2.mapDatasetToRangeAxis(2, 1);
    }

    /**
     * Builds the volume plot from the chart's volume series with the given axis and adds it with
     * the weight configured under the name Volume. A BarRenderer factory is kept and linked to the
     * current interaction renderer, which is still null if createPrimaryPlot has not run yet.
     */
    public void createVolumePlot(ValueAxis axis, RendererFactory factory) {
        boolean isBarRenderer = factory instanceof BarRenderer;
        SeriesCollection volumeSeries = this.chartData.getVolumeSeries();
        this.volumePlot = new ChartPlot2(this.chartView, volumeSeries, null, axis, factory, "Volume",
                HMDSPlot.Type.VOLUME);
        this.volumePlot.setNotifyEnabled(this.notifyEnabled);
        this.volumePlot.bindSeries(volumeSeries);
        this.plotPanel.add(this.volumePlot, this.chartData.getChartSettings().getPlotWeight("Volume"));
        if (isBarRenderer) {
            this.barRenderer = (BarRenderer) factory;
            this.barRenderer.setPriceRenderer(this.interactionRenderer);
        }
        for (SeriesItem item : volumeSeries) {
            this.volumePlot.addSeries(item);
        }
    }

    /**
     * Common path for separate and dedicated plots. It copies the current notify flag, adds the
     * plot with the weight configured under the axis label, lists the plot so visitPlots reaches
     * it, and registers each series.
     */
    private ChartPlot2 addPlotSeries(ChartPlot2 plot, SeriesCollection series, ValueAxis axis) {
        plot.setNotifyEnabled(this.notifyEnabled);
        this.plotPanel.add(plot, this.chartData.getChartSettings().getPlotWeight(axis.getLabel()));
        this.subplotList.add(plot);
        for (SeriesInfo info : series) {
            plot.addSeries(info);
        }
        return plot;
    }

    public ChartPlot2 createSeparatePlot(String name, SeriesCollection series, ValueAxis axis, RendererFactory factory) {
        return this.addPlotSeries(ChartPlot2.create(this.chartView, series, axis, factory, name,
                HMDSPlot.Type.SEPARATE, false), series, axis);
    }

    public ChartPlot2 createDedicatedPlot(String name, SeriesCollection series, ValueAxis axis, RendererFactory factory) {
        return this.addPlotSeries(ChartPlot2.create(this.chartView, series, axis, factory, name,
                HMDSPlot.Type.DEDICATED, false), series, axis);
    }

    /**
     * Applies a window config to every plot. The histogram is set up first, so the paint, axis,
     * gridline and crosshair visitors that follow also reach a newly built histogram plot. Insets
     * and the baseline label colour come last.
     */
    public void applyConfig(ChartWindowConfig config, ChartDataModel model) {
        this.setupHistogram(config, model);
        this.applyPaint(model.getColor(config.getColors().getBackground()));
        this.applyRangeAxisConfig(config);
        this.applyPlotConfig(config);
        this.applyCrosshairStyle(model.getColor(config.getColors().getCrosshair()), Chart.CROSSHAIR_STROKE);
        this.applyCrosshairOptions(config, model);
        this.updateInsets();
        lineRenderer.setBaseItemLabelPaint(model.getColor(config.getColors().getForeground()), this.notifyEnabled);
    }

    /**
     * The config decides whether range axes show left and right, and the dual flag is passed
     * along; a histogram plot's axis is then placed at the bottom or left edge.
     */
    private void applyRangeAxisConfig(ChartWindowConfig config) {
        this.plotPanel.configureRangeAxes(config.showRangeAxisLeft(), config.showRangeAxisRight(), this.hasDualSeries);
        if (this.histogramPlot == null) {
            return;
        }
        this.histogramPlot.setRangeAxisLocation(0, AxisLocation.BOTTOM_OR_LEFT, false);
    }

    private void applyPlotConfig(ChartWindowConfig config) {
        this.plotPanel.configureGridlines(config.showDomainGridlines(), config.showRangeGridlines());
    }

    /**
     * True when the histogram is visible for this config and the graph settings request it.
     */
    public boolean isHistogramEnabled(ChartWindowConfig config) {
        TwsGraphSettings settings = this.chartData.getChartSettings().getGraphSettings();
        if (!this.isGraphVisible(config)) {
            return false;
        }
        return settings.isHistogramRequested();
    }

    private TwsGraphSettings getGraphSettings() {
        return this.chartData.getChartSettings().getGraphSettings();
    }

    /**
     * Visible means the graph settings exist, they support a histogram for this config and time
     * period, and the histogram is not hidden.
     */
    public boolean isGraphVisible(ChartWindowConfig config) {
        TwsGraphSettings settings = this.getGraphSettings();
        if (settings == null) {
            return false;
        }
        if (!settings.supportsHistogram(config, this.chartData.getChartSettings().getTimePeriod())) {
            return false;
        }
        return !settings.isHistogramHidden();
    }

    /**
     * True only for a requested, non-hidden histogram that the settings report as unsupported for
     * this config and period, and only while needsRefresh is still set.
     */
    private boolean shouldRefreshHistogram(ChartWindowConfig config) {
        TwsGraphSettings settings = this.getGraphSettings();
        if (settings == null) {
            return false;
        }
        if (!settings.isHistogramRequested()) {
            return false;
        }
        if (settings.supportsHistogram(config, this.chartData.getChartSettings().getTimePeriod())) {
            return false;
        }
        if (!this.needsRefresh) {
            return false;
        }
        return !settings.isHistogramHidden();
    }

    /**
     * Builds, reuses or detaches the volume histogram. It stops for an undefined contract or a
     * hidden or unsupported histogram; otherwise it adds a toggle item. When the histogram is
     * enabled, it creates new histogram data or reattaches the kept data to the primary plot, then
     * builds the histogram plot with a close label item and the configured axis. When it is not
     * enabled, kept data is detached from the plot.
     */
    private void setupHistogram(ChartWindowConfig config, ChartDataModel model) {
        StringUtils.check(this.chartData.getChartSettings() != null, "No chart parameters");
        Contract2 contract = this.chartData.getChartSettings().getContract(ClientContext.getInstance());
        if (Contract2.isUndefined(contract)) {
            return;
        }
        if (!this.isGraphVisible(config)) {
            return;
        }
        // A toggle item is added on each call that gets this far.
        this.getChartView().getItems().add(new ActiveToggle(this, "PriceVolumeHistogramPlot",
                Language.get("Volume_Histogram"), false));
        if (this.isHistogramEnabled(config)) {
            TimePeriod timePeriod = this.chartData.getChartSettings().getTimePeriod();
            boolean useRth = this.chartData.getChartSettings().isUseRth();
            // isHistogramCurrent returns true when no usable histogram exists, disposing a
            // mismatched one, so a new one is built; false means the kept one fits and is
            // reattached.
            if (this.isHistogramCurrent(contract, timePeriod, useRth)) {
                this.histogram = new HistogramData(this.chartPlot2, contract, timePeriod, useRth);
            } else {
                this.histogram.attach(this.chartPlot2);
            }
            this.histogramPlot = HistogramData.createPlot(this.histogram, this.axisLayout, contract);
            this.setIndicator(this.histogramPlot, new HistogramLabelItem(this,
                    Language.format("Close_sth", new String[]{Language.get("Histogram")})));
            AxisBuilder.configureAxis(this.histogramPlot.getRangeAxis(), config, model);
            this.plotPanel.setHistogramPlot(this.histogramPlot);
            this.needsRefresh = true;
            return;
        }
        if (this.shouldRefreshHistogram(config)) {
            TagReporter.report(this.chartView.getLayerHost().getTrackingKey(), Tags.HISTOGRAM_NOT_SUPPORTED);
            // Clearing the flag keeps the unsupported tag from being reported again until a
            // histogram plot is next built.
            this.needsRefresh = false;
        }
        if (this.histogram == null) {
            return;
        }
        // Keeps the histogram data but detaches it, so it can be reattached if the histogram is
        // turned on again.
        this.histogram.attach(null);
    }

    /**
     * Calls isHistogramCurrent for its side effect: a histogram built for another contract, period
     * or RTH setting is disposed, and the boolean result is not used.
     */
    private void removeAllPlotsAndState() {
        this.isHistogramCurrent(this.chartData.getChartSettings().getContract(ClientContext.getInstance()),
                this.chartData.getChartSettings().getTimePeriod(), this.chartData.getChartSettings().isUseRth());
    }

    // True when a new histogram has to be built; an existing one built for other inputs is disposed.
    private boolean isHistogramCurrent(Contract2 contract, TimePeriod timePeriod, boolean useRth) {
        if (this.histogram == null) {
            return true;
        }
        // Contract and time period are compared by reference, so an equal but distinct object
        // counts as a change and forces a rebuild.
        if (this.histogram.getContract() == contract && this.histogram.getTimePeriod() == timePeriod
                && this.histogram.isRth() == useRth) {
            return false;
        }
        this.histogram.dispose();
        this.histogram = null;
        LogUtils.log(DebugArea.GRAPHS, Level.FINE, this, "Histogram: primary EC or time period or useRTH changed");
        return true;
    }

    /**
     * Sets the background paint on every plot through a visitor.
     */
    private void applyPaint(Paint paint) {
        this.visitPlots(new PaintApplier(this, paint));
    }

    public void refresh() {
        this.refreshPlots();
    }

    public void refreshPlots() {
        this.visitPlots(REPAINT_ACTION);
    }

    /**
     * Suspends notification while every plot updates its crosshair, so the plots do not each fire
     * a change, then restores the earlier flag. The tooltip is shown only when the crosshair is
     * neither on nor locked and the caller asks for it.
     */
    public void updateCrosshairMode(boolean showTooltip) {
        boolean wasEnabled = this.isNotifyEnabled();
        this.setNotifyEnabled(false);
        this.visitPlots(new CrosshairUpdater2(this));
        if (!this.crosshairOn && !this.crosshairLocked && showTooltip) {
            this.showTooltip(TooltipDataType.TOOLTIP);
        }
        this.setNotifyEnabled(wasEnabled);
    }

    public void setCrosshairOn(boolean on) {
        this.crosshairOn = on;
    }

    public void setCrosshairLocked(boolean locked) {
        this.crosshairLocked = locked;
    }

    /**
     * Converts a pointer position to crosshair values. The domain value uses the shared time axis
     * for any plot. Range values come only from the primary plot; otherwise Double.MAX_VALUE marks
     * none. The secondary value uses range axis 1 and is updated only while dual series exist;
     * otherwise it keeps its last value.
     */
    public void updateCrosshairs(double x, double y, Rectangle2D area, ChartPlot2 plot) {
        this.domainCrosshair = this.toDomainValue(x, area, plot);
        this.rangeCrosshair = plot == this.chartPlot2 ? this.toRangeValue(y, area, plot) : Double.MAX_VALUE;
        if (this.hasDualSeries) {
            this.secondaryCrosshair = plot == this.chartPlot2 ? this.convertRangeAxis(y, area, plot, true, 1)
                    : Double.MAX_VALUE;
        }
        this.refreshCrosshair();
    }

    /**
     * Pushes the stored crosshair values to all plots with notification suspended. The primary
     * plot's range crosshair is set only when the crosshair is on, and it fires a change only when
     * the crosshair is not locked. A missing window config is taken from the chart here.
     */
    public void refreshCrosshair() {
        boolean wasEnabled = this.isNotifyEnabled();
        this.setNotifyEnabled(false);
        if (this.chartPlot2 != null) {
            if (this.crosshairOn) {
                this.chartPlot2.setRangeCrosshairValue(this.rangeCrosshair, !this.crosshairLocked);
            }
            if (this.windowConfig == null) {
                this.windowConfig = this.chartView.getWindowConfig();
            }
        }
        this.visitPlots(new CrosshairRefresher(this));
        this.setNotifyEnabled(wasEnabled);
    }

    private void applyCrosshairStyle(Paint paint, Stroke stroke) {
        this.visitPlots(new CrosshairStyler(this, paint, stroke));
    }

    /**
     * Both crosshairs get the same paint and stroke, and neither locks onto data points, so they
     * follow the stored values.
     */
    private void styleCrosshair(XYPlot plot, Paint paint, Stroke stroke) {
        plot.setDomainCrosshairPaint(paint);
        plot.setDomainCrosshairStroke(stroke);
        plot.setDomainCrosshairLockedOnData(false);
        plot.setRangeCrosshairPaint(paint);
        plot.setRangeCrosshairStroke(stroke);
        plot.setRangeCrosshairLockedOnData(false);
    }

    /**
     * The domain crosshair needs both hide flags off, while the range crosshair needs only the
     * general one; both use the foreground colour.
     */
    private void applyCrosshairOptions(ChartWindowConfig config, ChartDataModel model) {
        boolean showDomainCrosshair = !config.hideDomainCrosshair() && !config.hideCrosshair();
        boolean showRangeCrosshair = !config.hideCrosshair();
        Color color = model.getColor(config.getColors().getForeground());
        this.visitPlots(new CrosshairOptions(this, showDomainCrosshair, showRangeCrosshair, color));
    }

    public boolean isNotifyEnabled() {
        return this.notifyEnabled;
    }

    /**
     * Stores the flag. Before init, or after clear, no panel exists, and the flag only reaches
     * plots created later, which copy it. Otherwise each plot is refreshed, the panel takes the
     * flag, and the change notifier is suspended while notification is off.
     */
    public void setNotifyEnabled(boolean enabled) {
        this.notifyEnabled = enabled;
        if (this.plotPanel == null) {
            return;
        }
        this.visitPlots(new PanelRefresher(this));
        this.plotPanel.setNotifyEnabled(this.notifyEnabled);
        this.changeNotifier.setSuspended(!this.notifyEnabled);
        LogUtils.log(DebugArea.PLOTTING, Level.FINER, this, "Enable notify", Boolean.valueOf(enabled));
    }

    /**
     * Lineup charts use per-graph insets, where -1 means the default: left -1 and top 12 give
     * insets of top 12, left 5, bottom 3, right 3. Other charts use topInset, a left inset of 0
     * when the side panel is shown or 6 otherwise, and 6 at the bottom and right.
     */
    public void updateInsets() {
        if (!this.isInitialized()) {
            return;
        }
        TwsChartSettings settings = this.chartView.getChartSettings();
        if (settings.isLineup()) {
            TwsGraphSettings graphSettings = settings.getGraphSettings();
            double left = graphSettings == null || graphSettings.getLeftInset() == -1 ? DEFAULT_INSETS.getLeft()
                    : graphSettings.getLeftInset();
            double top = graphSettings == null || graphSettings.getTopInset() == -1 ? DEFAULT_INSETS.getTop()
                    : graphSettings.getTopInset();
            this.plotPanel.setInsets(new RectangleInsets(top, left, DEFAULT_INSETS.getBottom(), DEFAULT_INSETS.getRight()));
            return;
        }
        int left = this.chartView.getSidePanel().isShown(true) ? 0 : 6;
        this.plotPanel.setInsets(new RectangleInsets(this.topInset, left, 6.0, 6.0));
    }

    /**
     * Unregisters the change listener, except for snapshots, where registration is skipped too,
     * and removes the dataset from every plot. Nothing happens for a null dataset or before a
     * primary plot exists.
     */
    public void removeDataset(Dataset dataset) {
        if (dataset == null) {
            return;
        }
        if (this.chartPlot2 == null) {
            return;
        }
        if (!this.chartView.isSnapshot()) {
            dataset.removeChangeListener(this.changeNotifier);
        }
        this.visitPlots(new DatasetRemover(this, dataset));
    }

    /**
     * Applies an action to the primary, volume and histogram plots when present, then to each
     * separate or dedicated plot in the order it was created.
     */
    public void visitPlots(PlotAction action) {
        if (this.chartPlot2 != null) {
            action.apply(this.chartPlot2);
        }
        if (this.volumePlot != null) {
            action.apply(this.volumePlot);
        }
        if (this.histogramPlot != null) {
            action.apply(this.histogramPlot);
        }
        this.visitSubplots(action);
    }

    public void visitSubplots(PlotAction action) {
        for (ChartPlot2 plot : this.subplotList) {
            action.apply(plot);
        }
    }

    public double getPrimaryScale() {
        return this.getScale(this.chartPlot2);
    }

    public double getScale(ChartPlot2 plot) {
        return this.computeScale(plot, 0);
    }

    /**
     * Scale on the range axis the series uses: axis 1 for dual-axis series stored with the default
     * bid/ask key, otherwise axis 0.
     */
    public double getScaleForSeries(int graphId) {
        return this.computeScale(this.getPrimaryPlot(), this.getSeriesRangeIndex(graphId));
    }

    /**
     * Matches only keys built with the default bid/ask key, so a dual series stored under another
     * bid/ask key maps to axis 0.
     */
    public int getSeriesRangeIndex(int graphId) {
        return this.dualAxisKeys.contains(graphId + ";" + BidAskSettings.DEFAULT.getKey()) ? 1 : 0;
    }

    public double getDefaultScale() {
        return this.adjustForSeries(DEFAULT_SCALE);
    }

    /**
     * Multiplies by 3 only when no dual series exist and the primary collection holds exactly one
     * series; otherwise, including before loadSeries, the scale is unchanged.
     */
    private double adjustForSeries(double scale) {
        if (this.hasDualSeries) {
            return scale;
        }
        if (this.getPrimarySeries() == null) {
            return scale;
        }
        return this.getPrimarySeries().getSeriesCount() == 1 ? scale * SCALE_FACTOR : scale;
    }

    /**
     * Range length per axis-ratio unit, adjusted for the series count, but never below the range
     * length per pixel of plot height. Example: length 50, ratio 10 and one primary series give 50
     * / 10 = 5, times 3 = 15; with a 500 pixel area, 50 / 500 = 0.1, so 15 is returned. A null
     * plot gives 0.
     */
    private double computeScale(ChartPlot2 plot, int axisIndex) {
        if (plot == null) {
            return 0.0;
        }
        double length = plot.getRangeAxis(axisIndex).getRange().getLength();
        double scale = this.adjustForSeries(length / this.getAxisRatio());
        Rectangle2D area = plot.getPlotArea();
        if (area != null) {
            scale = Math.max(scale, length / area.getHeight());
        }
        return scale;
    }

    /**
     * Visible time span per axis-ratio unit, divided by the plot's zoom factor and adjusted for
     * the series count. Example: a two-day span with one day of session gaps, ratio 10, zoom 2 and
     * several series gives 8.64E7 / 10 / 2 = 4.32E6. Missing axes give 0.
     */
    public double getPlotScale(ChartPlot2 plot) {
        if (this.axisHolder == null) {
            return 0.0;
        }
        if (this.axisHolder.getDomainAxis() == null) {
            return 0.0;
        }
        double upperBound = this.axisHolder.getDomainAxis().getUpperBound();
        double lowerBound = this.axisHolder.getDomainAxis().getLowerBound();
        double span = Math.abs(upperBound - lowerBound);
        // spans longer than one day (in ms) leave out the gaps between sessions
        if (span > 8.64E7) {
            span -= this.chartView.getTimeAxisModel().getGapLength(lowerBound, upperBound);
        }
        double scaled = span / this.getAxisRatio();
        double zoom = plot == null ? 1.0 : plot.getZoomFactor();
        return this.adjustForSeries(scaled / zoom);
    }

    private double getAxisRatio() {
        return this.windowConfig.getAxisSettings().axisRatio();
    }

    /**
     * Integer.MAX_VALUE stands for no pixel and yields PlotValue.NONE, as does a null plot.
     */
    public PlotValue toPlotCoordinate(int x, ChartPlot2 plot) {
        return plot != null && x != Integer.MAX_VALUE
                ? new PlotValue(x, (long) this.toDomainValue(x, plot.getDataArea(), plot))
                : PlotValue.NONE;
    }

    /**
     * Invalid times and null plots yield PlotValue.NONE.
     */
    public PlotValue toDomainCoordinate(long time, ChartPlot2 plot) {
        return plot != null && StringUtils.isValidTime(time)
                ? new PlotValue((int) this.toDomainPixel(time, plot.getDataArea(), plot), time)
                : PlotValue.NONE;
    }

    public double toDomainValue(double x, Rectangle2D area, XYPlot plot) {
        double value = this.convertDomain(x, area, plot, true);
        LogUtils.log(DebugArea.PLOTTING, Level.FINEST, this, Double.valueOf(x), Long.valueOf((long) value));
        return value;
    }

    public double toDomainPixel(double value, Rectangle2D area, XYPlot plot) {
        double pixel = this.convertDomain(value, area, plot, false);
        LogUtils.log(DebugArea.PLOTTING, Level.FINEST, this, Long.valueOf((long) value), Double.valueOf(pixel));
        return pixel;
    }

    /**
     * Domain conversions always use the shared domain axis with the plot's domain edge. The
     * histogram plot, null plots and null areas have no time mapping: in the TEST flavour the
     * input is returned unchanged, otherwise a value equal to Long.MIN_VALUE as a double.
     */
    private double convertDomain(double value, Rectangle2D area, XYPlot plot, boolean toValue) {
        if (plot != null && area != null && plot != this.histogramPlot) {
            RectangleEdge edge = plot.getDomainAxisEdge();
            return toValue ? this.axisHolder.getDomainAxis().java2DToValue(value, area, edge)
                    : this.axisHolder.getDomainAxis().valueToJava2D(value, area, edge);
        }
        return this.chartView.getWindowConfig().getFlavor() == ChartFlavor.TEST ? value : -9.223372036854776E18;
    }

    public double toRangeValue(double y, Rectangle2D area, XYPlot plot) {
        return this.convertRange(y, area, plot, true);
    }

    public double toRangePixel(double value, Rectangle2D area, XYPlot plot) {
        return this.convertRange(value, area, plot, false);
    }

    /**
     * Converts a pixel to a value on the range axis that the given graph uses.
     */
    public double toRangeValueAt(double y, Rectangle2D area, XYPlot plot, int graphId) {
        return this.convertRangeAxis(y, area, plot, true, this.getSeriesRangeIndex(graphId));
    }

    public double toRangePixelAt(double value, Rectangle2D area, XYPlot plot, int graphId) {
        return this.convertRangeAxis(value, area, plot, false, this.getSeriesRangeIndex(graphId));
    }

    private double convertRange(double value, Rectangle2D area, XYPlot plot, boolean toValue) {
        return this.convertRangeAxis(value, area, plot, toValue, 0);
    }

    /**
     * Uses the requested axis index only for the primary plot; other plots always use axis 0. The
     * histogram plot, a null plot or area, and a missing axis return the input unchanged.
     */
    private double convertRangeAxis(double value, Rectangle2D area, XYPlot plot, boolean toValue, int axisIndex) {
        if (plot != null && area != null) {
            if (plot == this.histogramPlot) {
                return value;
            }
            int index = plot == this.chartPlot2 ? axisIndex : 0;
            RectangleEdge edge = plot.getRangeAxisEdge(index);
            ValueAxis rangeAxis = plot.getRangeAxis(index);
            if (rangeAxis == null) {
                return value;
            }
            return toValue ? rangeAxis.java2DToValue(value, area, edge) : rangeAxis.valueToJava2D(value, area, edge);
        }
        return value;
    }

    /**
     * Formats a value the way the plot's range axis shows it: the number format override when one
     * is set, otherwise the tick unit's own formatting. The histogram plot, a null plot and
     * non-number axes fall back to Double.toString.
     */
    public String formatTick(double value, XYPlot plot, int axisIndex) {
        String text = Double.toString(value);
        if (plot == null) {
            return text;
        }
        if (plot == this.histogramPlot) {
            return text;
        }
        ValueAxis rangeAxis = plot.getRangeAxis(plot == this.chartPlot2 ? axisIndex : 0);
        if (!(rangeAxis instanceof NumberAxis)) {
            return text;
        }
        NumberAxis numberAxis = (NumberAxis) rangeAxis;
        NumberFormat format = numberAxis.getNumberFormatOverride();
        if (format == null) {
            return numberAxis.getTickUnit().valueToString(value);
        }
        return format.format(value);
    }

    /**
     * Maps a value on the secondary range into the primary range by linear interpolation. Example:
     * primary 100 to 200, secondary 0 to 10 and value 5 give 100 + 5 * 100 / 10 = 150. Without
     * dual series, or for a value outside the secondary range, the value is returned unchanged.
     */
    public double mapToPrimaryRange(double value) {
        if (!this.hasDualSeries) {
            return value;
        }
        Range primaryRange = this.chartPlot2.getRangeAxis(0).getRange();
        Range secondaryRange = this.chartPlot2.getRangeAxis(1).getRange();
        if (!secondaryRange.contains(value)) {
            return value;
        }
        double lowerBound = secondaryRange.getLowerBound();
        double length = secondaryRange.getLength();
        return primaryRange.getLowerBound() + (value - lowerBound) * primaryRange.getLength() / length;
    }

    /**
     * A blank name and Primary both return the primary plot; other names are looked up in the
     * panel. Returns null before init.
     */
    public ChartPlot2 getPlotByName(String name) {
        if (!this.isInitialized()) {
            return null;
        }
        if (StringUtils.isBlank(name)) {
            return this.chartPlot2;
        }
        if ("Primary".equals(name)) {
            return this.chartPlot2;
        }
        return this.plotPanel.findPlot(name);
    }

    /**
     * Returns the same rectangle when delta is 0; otherwise it returns a clone widened by delta
     * with the same origin, and a negative delta narrows it.
     */
    public static Rectangle2D expandWidth(Rectangle2D rect, double delta) {
        if (delta == 0.0) {
            return rect;
        }
        Rectangle2D result = (Rectangle2D) rect.clone();
        result.setRect(rect.getX(), rect.getY(), rect.getWidth() + delta, rect.getHeight());
        return result;
    }

    public static Rectangle2D shrinkWidth(Rectangle2D rect, double delta) {
        return expandWidth(rect, -delta);
    }

    /**
     * Tear-down that runs once: clear, dispose of the kept histogram, detach the shared domain
     * axis from its plot, and end the font subscription. The disposed flag stays set, so later
     * calls return at once and notifyDataChanged returns early.
     */
    public void destroy() {
        if (this.disposed) {
            return;
        }
        this.disposed = true;
        this.clear();
        // clear can keep a histogram whose inputs still match, so it is disposed here explicitly.
        if (this.histogram != null) {
            this.histogram.dispose();
        }
        PrimaryAxis domainAxis = this.axisHolder.getDomainAxis();
        if (domainAxis != null) {
            domainAxis.removeChangeListener(domainAxis.getPlot());
            domainAxis.setPlot(null);
        }
        if (this.fontSubscription == null) {
            return;
        }
        this.fontSubscription.destroy();
    }

    /**
     * Selects the record before the given one in the base series. At the first visible record, or
     * without data, no step is tried. If none is found, lineup charts return the series unchanged;
     * other charts request more history, scroll back, refresh and try again. Returns the series
     * when a record was selected or for lineup, otherwise null.
     */
    public BaseSeries findSeriesBefore(ChartData record) {
        if (this.chartData == null) {
            return null;
        }
        BaseSeries series = this.chartData.getBaseSeries();
        if (series != null) {
            ChartData previous = null;
            if (record != this.getFirstVisibleRecord(series) && this.getChartView().hasData()) {
                previous = series.previous(record);
            }
            if (previous == null) {
                if (this.getChartView().getChartSettings().isLineup()) {
                    return series;
                }
                this.requestMoreHistory();
                this.chartView.getScroller().scrollBack();
                this.chartView.refreshView();
                if (this.getChartView().hasData()) {
                    previous = series.previous(record);
                }
            }
            if (previous != null) {
                series.select(previous);
                return series;
            }
        }
        return null;
    }

    /**
     * Loads more history only when the lower bound of the loaded data is at or right of the axis
     * lower bound, that is, when the view reaches the start of the data. Example: data from 1000
     * and an axis from 900 load more; an axis from 1100 does not.
     */
    public void requestMoreHistory() {
        if (!(this.chartView.getDataModel().getDataRange().getLowerBound() >= this.axisHolder.getDomainAxis().getLowerBound())) {
            return;
        }
        this.chartView.loadMoreHistory();
    }

    /**
     * Counterpart of findSeriesBefore, moving forward. When no next record is found, it returns
     * without a new selection if the scroller is at the latest data, for lineup charts, or when
     * the record is not the last one. Only for the last record does it scroll forward, refresh and
     * retry. The series is returned in every case, null when none exists.
     */
    public BaseSeries findSeriesAfter(ChartData record) {
        if (this.chartData == null) {
            return null;
        }
        BaseSeries series = this.chartData.getBaseSeries();
        if (series != null) {
            ChartData next = null;
            if (record != this.getLastVisibleRecord(series) && this.getChartView().hasData()) {
                next = series.next(record);
            }
            if (next == null) {
                if (this.chartView.getScroller().getState().isAtLatest()) {
                    return series;
                }
                if (this.getChartView().getChartSettings().isLineup()) {
                    return series;
                }
                if (!record.isLast()) {
                    return series;
                }
                this.chartView.getScroller().scrollForward();
                this.chartView.refreshView();
                if (this.getChartView().hasData()) {
                    next = series.next(record);
                }
            }
            if (next != null) {
                series.select(next);
            }
        }
        return series;
    }

    private boolean isInVisibleRange(ChartData record) {
        return this.checkVisible(record, true);
    }

    /**
     * Here one visible end of the record is enough.
     */
    public boolean isVisibleRange(ChartData record) {
        return this.checkVisible(record, false);
    }

    // fully: both ends of the record must be in view, otherwise one end is enough
    private boolean checkVisible(ChartData record, boolean fully) {
        BaseSeries series = this.chartData.getBaseSeries();
        if (series == null || record == null) {
            return false;
        }
        // Example: with view indices 10 to 20, a record spanning 18 to 22 has only its start in
        // view, so it counts as visible but not as fully visible.
        long lowerIndex = this.getLowerBoundIndex();
        long upperIndex = this.getUpperBoundIndex();
        long start = series.getTimeline().getStart(record.getTime());
        long end = series.getTimeline().getEnd(record.getTime());
        boolean startVisible = lowerIndex <= start && start <= upperIndex;
        boolean endVisible = lowerIndex <= end && end <= upperIndex;
        if (fully) {
            return startVisible && endVisible;
        }
        return startVisible || endVisible;
    }

    /**
     * A plain previous-record lookup with no visibility check, scrolling or selection.
     */
    public ChartData findLatestBefore(ChartData record) {
        if (this.chartData == null) {
            return null;
        }
        BaseSeries series = this.chartData.getBaseSeries();
        if (series == null) {
            return null;
        }
        return series.previous(record);
    }

    /**
     * Record at the left edge of the view; if it does not fully fit, the next one is taken. The
     * series must be non-null.
     */
    public ChartData getFirstVisibleRecord(BaseSeries series) {
        ChartData record = series.find(this.getLowerBoundIndex());
        if (!this.isInVisibleRange(record)) {
            record = series.next(record);
        }
        return record;
    }

    /**
     * Record at the right edge of the view; if it does not fully fit, the previous one is taken.
     */
    public ChartData getLastVisibleRecord(BaseSeries series) {
        ChartData record = series.find(this.getUpperBoundIndex());
        if (!this.isInVisibleRange(record)) {
            record = series.previous(record);
        }
        return record;
    }

    /**
     * Index of the rounded domain lower bound on the chart's time scale.
     */
    public long getLowerBoundIndex() {
        return this.chartData.getTimeScale().lowerIndex(Math.round(this.axisHolder.getDomainAxis().getLowerBound()));
    }

    private long getUpperBoundIndex() {
        return this.chartData.getTimeScale().upperIndex(Math.round(this.axisHolder.getDomainAxis().getUpperBound()));
    }

    /**
     * Exact lookup in the base series; returns null without chart data or a series.
     */
    public ChartData findRecordAt(long time) {
        if (this.chartData == null) {
            return null;
        }
        BaseSeries series = this.chartData.getBaseSeries();
        if (series == null) {
            return null;
        }
        return series.find(time);
    }

    /**
     * Like findRecordAt, but for grouped series the result moves back to the earliest record in
     * the same bar, as judged by the series' grouping unit.
     */
    public ChartData findRecordNear(long time) {
        if (this.chartData == null) {
            return null;
        }
        BaseSeries series = this.chartData.getBaseSeries();
        if (series == null) {
            return null;
        }
        ChartData record = series.find(time);
        if (record != null) {
            if (!series.isGrouped()) {
                return record;
            }
            // walk back to the first record of the same bar
            int index = series.indexOf(record);
            while (index-- > 0) {
                ChartData candidate = series.get(index);
                if (candidate == null) {
                    break;
                }
                if (!StringUtils.isSameBar(candidate.getTime(), record.getTime(), series.getGroupingUnit())) {
                    break;
                }
                record = candidate;
            }
        }
        return record;
    }

    /**
     * First plot in panel order whose area spans y vertically, inclusive at both edges; plots
     * without an area yet are skipped. Returns null before init, or when y falls between or
     * outside the plots.
     */
    public ChartPlot2 findPlotAt(double y) {
        ChartPlot2 found = null;
        if (!this.isInitialized()) {
            return null;
        }
        Iterator iterator = this.getPlotPanel().getSubplots().iterator();
        while (iterator.hasNext()) {
            if (found != null) {
                break;
            }
            ChartPlot2 plot = (ChartPlot2) iterator.next();
            Rectangle2D area = plot.getPlotArea();
            if (area != null && area.getMinY() <= y && area.getMaxY() >= y) {
                found = plot;
            }
        }
        return found;
    }

    public Rectangle2D getPlotBoundsAt(double y) {
        ChartPlot2 plot = this.findPlotAt(y);
        if (plot == null) {
            return null;
        }
        return plot.getPlotArea();
    }

    /**
     * Info panel of the chart's layer host, or null before a chart is set.
     */
    private ChartLayerView getInfoPanel() {
        if (this.chartView == null) {
            return null;
        }
        return this.chartView.getLayerHost().getLayerView();
    }

    public void refreshData() {
        this.refreshInternal(false, true);
    }

    /**
     * Resets the base series selection when forced, or when the info panel is not pinned, so a
     * pinned panel keeps its selection; nothing is reset without a series or info panel. The
     * tooltip update runs either way when requested.
     */
    private void refreshInternal(boolean force, boolean showTooltip) {
        if (this.chartData == null) {
            return;
        }
        ChartLayerView infoPanel = this.getInfoPanel();
        BaseSeries series = this.chartData.getBaseSeries();
        if (series != null && infoPanel != null) {
            if (force) {
                series.resetSelection();
            } else if (!infoPanel.isPinned()) {
                series.resetSelection();
            }
        }
        if (showTooltip) {
            this.showTooltip(TooltipDataType.TOOLTIP);
        }
    }

    /**
     * Does nothing when no info panel exists.
     */
    private void showTooltip(TooltipDataType type) {
        ChartLayerView infoPanel = this.getInfoPanel();
        if (infoPanel == null) {
            return;
        }
        infoPanel.update(type);
    }

    /**
     * Fires a null change event through the shared notifier, invalidates the time axis model, then
     * redraws at once or schedules a redraw. Does nothing before init or after destroy.
     */
    public void notifyDataChanged(boolean immediate) {
        if (this.changeNotifier == null) {
            return;
        }
        if (this.disposed) {
            return;
        }
        this.changeNotifier.datasetChanged(null);
        this.chartView.getTimeAxisModel().invalidate();
        if (immediate) {
            this.chartView.redraw();
            return;
        }
        this.chartView.scheduleRedraw(true);
    }

    /**
     * Layout and style changes both repaint every plot.
     */
    public void onLayoutChanged() {
        this.refresh();
    }

    public void onStyleChanged() {
        this.refresh();
    }

    /**
     * Maps 1 to the dual-axis slot 2 and every other index to slot 0.
     */
    public int mapSeriesIndex(int index) {
        return index == 1 ? 2 : 0;
    }

    private void scheduleRepaintAll() {
        this.visitPlots(new RepaintAction(this));
    }

    /**
     * Unregisters the plot as a listener of each dataset it holds; null plots and empty slots are
     * skipped.
     */
    private static void clearDatasetListeners(XYPlot plot) {
        if (plot == null) {
            return;
        }
        if (plot.getDatasetCount() <= 0) {
            return;
        }
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            if (dataset != null) {
                dataset.removeChangeListener(plot);
            }
        }
    }

    /**
     * Splits series into primary and secondary collections of the given capacity; DUAL axis
     * selection goes to the secondary collection and records its graphId;bidAskKey. Secondary
     * series are registered on the primary plot here and primary ones later in setupRenderers, so
     * createPrimaryPlot must have run. Returns whether any dual series exist, a fact
     * setupSecondaryAxis stores in hasDualSeries.
     */
    public boolean loadSeries(SeriesCollection series, int capacity) {
        this.primarySeries = new SeriesCollection(true, capacity);
        this.secondarySeries = new SeriesCollection(true, capacity);
        this.dualAxisKeys.clear();
        for (int i = 0; i < series.getSeriesCount(); i++) {
            SeriesItem item = series.getItem(i);
            TwsGraphSettings settings = series.getSeries(i, false).getGraphSettings();
            if (settings.getAxisSelection() != AxisSelection.DUAL) {
                this.primarySeries.addItem(item);
            } else {
                this.secondarySeries.addItem(item);
                this.dualAxisKeys.add(settings.getGraphId() + ";" + settings.getBidAskSettings().getKey());
            }
        }
        for (SeriesInfo info : this.secondarySeries) {
            this.chartPlot2.addSeries(info);
        }
        return this.secondarySeries.getSeriesCount() > 0;
    }

    /**
     * Adds the item only when the chart's current panel is active and the chart is not a snapshot.
     */
    private void setIndicator(ChartPlot2 plot, PlotItem item) {
        if (!this.chartView.getPanelManager().getCurrentPanel().isActive()) {
            return;
        }
        if (!this.chartView.isSnapshot()) {
            plot.addPlotItem(item);
        }
    }

    /**
     * Enlarges the tick label fonts on each domain and range axis until the labels reach the
     * minimum height.
     */
    static void adjustAxisFonts(Graphics2D graphics, XYPlot plot) {
        int domainAxisCount = plot.getDomainAxisCount();
        for (int i = 0; i < domainAxisCount; i++) {
            fitTickFont(graphics, plot.getDomainAxis(i));
        }
        int rangeAxisCount = plot.getRangeAxisCount();
        for (int i = 0; i < rangeAxisCount; i++) {
            fitTickFont(graphics, plot.getRangeAxis(i));
        }
    }

    /**
     * At most nine enlargements: attempts runs from 1 to 9 before ++attempts reaches 10. A change
     * is logged only when the measured height moved.
     */
    private static void fitTickFont(Graphics2D graphics, Axis axis) {
        if (axis == null) {
            return;
        }
        int attempts = 0;
        float height = measureTickHeight(graphics, axis);
        float initialHeight = height;
        while (height < MIN_TICK_FONT_HEIGHT && ++attempts < 10) {
            axis.setTickLabelFont(ComponentUtils.enlargeFont(axis.getTickLabelFont()));
            height = measureTickHeight(graphics, axis);
        }
        if (height != initialHeight) {
            LogUtils.log(DebugArea.PLOTTING, Level.INFO, axis.getPlot(), axis, "Adjust tick label font",
                    Float.valueOf(initialHeight), Float.valueOf(height), axis.getTickLabelFont());
        }
    }

    /**
     * Measures a string of digits plus K, M and B in the current render context.
     */
    private static float measureTickHeight(Graphics2D graphics, Axis axis) {
        return axis.getTickLabelFont().getLineMetrics("1234567890KMB", graphics.getFontRenderContext()).getHeight();
    }

    /**
     * Forwards to each subplot held by the panel, not to subplotList.
     */
    public void onAnnotationsAdded() {
        this.plotPanel.getSubplots().stream().forEach(ChartPlot2::onAnnotationsAdded);
    }

    private boolean hasIchimoku(SeriesItem item) {
        return this.findIchimokuIndicator(item) != null;
    }

    private static Stream<? extends SeriesItem> streamItems(SeriesCollection series) {
        return series.getItems().stream();
    }

    private static SeriesCollection asSeriesCollection(XYDataset dataset) {
        return (SeriesCollection) dataset;
    }

    private static boolean isSeriesCollection(XYDataset dataset) {
        return dataset instanceof SeriesCollection;
    }

    /**
     * Package-private static accessors expose the private state and operations of a ChartPlot to
     * other classes in this package.
     */
    static void refreshTickFont(ChartPlot plot) {
        plot.applyTickFont();
    }

    static TargetPriceMarkerState panelHelperOf(ChartPlot plot) {
        return plot.panelHelper;
    }

    static ChartPlot2 primaryPlotOf(ChartPlot plot) {
        return plot.chartPlot2;
    }

    static Chart chartViewOf(ChartPlot plot) {
        return plot.chartView;
    }

    static TwsGraphSettings graphSettingsOf(ChartPlot plot) {
        return plot.getGraphSettings();
    }

    static ChartParams chartDataOf(ChartPlot plot) {
        return plot.chartData;
    }

    static boolean isCrosshairOn(ChartPlot plot) {
        return plot.crosshairOn;
    }

    static boolean isCrosshairLocked(ChartPlot plot) {
        return plot.crosshairLocked;
    }

    static double domainCrosshairOf(ChartPlot plot) {
        return plot.domainCrosshair;
    }

    static void styleCrosshairOf(ChartPlot owner, XYPlot plot, Paint paint, Stroke stroke) {
        owner.styleCrosshair(plot, paint, stroke);
    }

    static boolean notifyEnabledOf(ChartPlot plot) {
        return plot.notifyEnabled;
    }

    static void removeDatasetListeners(XYPlot plot) {
        clearDatasetListeners(plot);
    }
}
