package com.ib.chart.charting;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.data.Range;

import com.ib.chart.ChartHost;
import com.ib.chart.charting.axis.TradingSchedule;
import com.ib.chart.charting.plot.ChartPlot2;
import com.ib.chart.charting.rendering.GraphRenderAdapter;
import com.ib.chart.gui.ActionHandler;
import com.ib.chart.gui.ChartPanel2;

import belvalio.chart.SavedRange;

import feature.spreadscanner.FutureDateRequest;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import cybezo.settings.AdjustableChartColor;
import cybezo.settings.ChartColorMgr;

import feature.font.FontType;

import jclient.ColorScheme;

import jutils.TimedText;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionGroup;

import solleza.data.SeriesInfo;
import solleza.misc.ChartState;
import solleza.misc.DataSeries;
import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;

/**
 * The chart of one chart panel: its settings, colors, time axis, view state and the repaint logic.
 * Redraw requests are coalesced on a Swing timer; listeners hear about panel layout changes.
 */
public class Chart {

    /** Dashed stroke of the crosshair lines. */
    public static final Stroke CROSSHAIR_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
            10.0f, new float[] { 3.0f, 3.0f }, 0.0f);

    /** Delay of a scheduled, non-immediate redraw, in ms. */
    private static final int REDRAW_DELAY = 100;

    private static final Logger LOG = Logger.getLogger(Chart.class.getName());

    /** The check labels the time period editor and the schedule listener read; null in normal running. */
    private static String[] labels;

    private final TwsChartSettings chartSettings;
    private final ChartColorMgr context;
    private final ChartPanel2 chartPanel;
    private final BarData barData = new BarData();
    private final BarTimeAxis timeAxis = new BarTimeAxis(barData);
    private final List<Consumer<FutureDateRequest>> dateRequestListeners = new CopyOnWriteArrayList<Consumer<FutureDateRequest>>();
    private final Settings settings = new Settings();
    private final Viewport viewport = new Viewport();
    private final RenderState renderState = new RenderState();
    private final Formats formats = new Formats();
    private final Controller controller = new Controller();
    private final DisplayOptions displayOptions = new DisplayOptions();
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final List<ChartItem> items = new ArrayList<ChartItem>();
    private final Listener dispatcher = new Dispatcher();
    private final Timer redrawTimer;

    private ChartHost windowHost;
    private FontType fontType = FontType.CHART;
    private TradingSchedule tradingSchedule;
    private HotkeySelection selectionProvider;
    private ChartDataModel dataModel;
    private boolean hidden;
    private boolean snapshot;
    private long barSizeMillis = 60000L;
    private final com.ib.chart.charting.axis.Checks checks = new com.ib.chart.charting.axis.Checks(this::getBarSizeMillis);
    private int paddingSeconds;
    private double barWidth = 5.0;
    private double highlightedX = Double.NaN;
    private int preferredWidth = -1;
    private final HotspotRegistry hotspotRegistry = new HotspotRegistry();
    private final AxisSettings axisSettings = new AxisSettings();
    private boolean ignoreDrawMode;
    private boolean armed;
    private final GraphRenderAdapter renderAdapter = new GraphRenderAdapter();
    private final Config config = new Config();
    private final CurrentData currentData = new CurrentData();
    private final Scroller scroller = new Scroller();
    private final LiquidChartsData liquidChartsData = new LiquidChartsData();
    private final TimeAxisModel timeAxisModel = new TimeAxisModel();
    private final LayerHost layerHost = new LayerHost();
    private final SidePanel sidePanel = new SidePanel();
    private final PanelManager panelManager = new PanelManager();
    private final HitTestModel hitTestModel = new HitTestModel();
    private final ViewModel viewModel = new ViewModel();
    private final FrameView frameView = new FrameView();
    private final DisplayModel displayModel = new DisplayModel();

    public Chart(TwsChartSettings chartSettings, ChartColorMgr context, ChartPanel2 chartPanel) {
        this.chartSettings = chartSettings;
        this.context = context;
        this.chartPanel = chartPanel;
        this.displayOptions.colors = context;
        this.redrawTimer = new Timer(REDRAW_DELAY, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                redraw();
            }
        });
        this.redrawTimer.setRepeats(false);
    }

    public static String[] getLabels() {
        return labels;
    }

    public static void setLabels(String[] values) {
        labels = values;
    }

    /** The logger of the chart classes. */
    public static Logger getLogger() {
        return LOG;
    }

    /** The panel the chart is painted on. */
    public static ChartPanel2 getPanel(Chart chart) {
        return chart.chartPanel;
    }

    /**
     * Refreshes the chart: a settings change applies the settings to the panel, a data change
     * lays it out again, and a redraw repaints it now instead of on the timer.
     */
    public static void refreshChart(Chart chart, boolean settingsChanged, boolean dataChanged, boolean redrawNow) {
        if (settingsChanged) {
            chart.chartPanel.applySettings();
        } else if (dataChanged) {
            chart.refreshView();
        }
        chart.scheduleRedraw(redrawNow);
    }

    /** Sets the preferred width of the chart's panel, keeping its height, and tells the listeners. */
    public static void updatePrefSize(Chart chart, int width) {
        if (width == chart.preferredWidth) {
            return;
        }
        chart.preferredWidth = width;
        Dimension size = chart.chartPanel.getPreferredSize();
        chart.chartPanel.setPreferredSize(new Dimension(width, size.height));
        chart.dispatcher.onShowButtonPanel();
    }

    /** The settings of the chart's graphs. */
    public TwsChartSettings getChartSettings() {
        return chartSettings;
    }

    /** The view settings of this chart. */
    public Settings getSettings() {
        return settings;
    }

    /** The colors the chart paints with. */
    public ChartColorMgr getContext() {
        return context;
    }

    /** The color scheme of the chart settings. */
    public ColorScheme getColorScheme() {
        return chartSettings.getColorScheme();
    }

    /** Changes what the chart shows. */
    public Controller getController() {
        return controller;
    }

    public ChartPanel2 getChartPanel() {
        return chartPanel;
    }

    /** The window showing the chart, or null while it is not shown. */
    public ChartHost getWindowHost() {
        return windowHost;
    }

    public void setWindowHost(ChartHost windowHost) {
        this.windowHost = windowHost;
        chartPanel.setFrame(windowHost);
    }

    /** The font set the chart's labels use. */
    public FontType getFontType() {
        return fontType;
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType;
        scheduleRedraw(false);
    }

    /** The parts and studies the chart menus can show or hide; plots add theirs when built. */
    public List<ChartItem> getItems() {
        return items;
    }

    public BarTimeAxis getTimeAxis() {
        return timeAxis;
    }

    /** The visible time range. */
    public Range getDomainRange() {
        return timeAxis.getRange();
    }

    public Viewport getViewport() {
        return viewport;
    }

    /** The visible part of the chart; the same as getViewport(). */
    public Viewport getView() {
        return viewport;
    }

    public RenderState getRenderState() {
        return renderState;
    }

    public Formats getFormats() {
        return formats;
    }

    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    /** How the chart's time axis places the bars. */
    public AxisSettings getAxisSettings() {
        return axisSettings;
    }

    /** The bars shown by the chart, in time order. */
    public BarData getBarData() {
        return barData;
    }

    /** The panel the chart is painted on; the same as getChartPanel(). */
    public ChartPanel2 getPanel() {
        return chartPanel;
    }

    /**
     * The window the chart is active in, whose current view the window's actions work on; null while
     * the chart is not shown. The same as getWindowHost().
     */
    public ChartHost getActiveWindow() {
        return windowHost;
    }

    /** The window showing the chart, or null while it is not shown; the same as getWindowHost(). */
    public ChartHost getOwner() {
        return windowHost;
    }

    /** Hands a request for a future date, e.g. a dragged date marker, to the listeners. */
    public void submit(FutureDateRequest request) {
        for (Consumer<FutureDateRequest> listener : dateRequestListeners) {
            listener.accept(request);
        }
    }

    public void addDateRequestListener(Consumer<FutureDateRequest> listener) {
        dateRequestListeners.add(listener);
    }

    public void removeDateRequestListener(Consumer<FutureDateRequest> listener) {
        dateRequestListeners.remove(listener);
    }

    /** How the chart shows its graphs and legends. */
    public Config getConfig() {
        return config;
    }

    /** The live values the chart shows beside its graphs. */
    public CurrentData getData() {
        return currentData;
    }

    /** Places boxes such as legends and buttons inside the plots. */
    public GraphRenderAdapter getRenderAdapter() {
        return renderAdapter;
    }

    /** Whether the chart's trading buttons are armed, so a click sends at once. */
    public boolean isArmed() {
        return armed;
    }

    public void setArmed(boolean armed) {
        this.armed = armed;
        refreshButtons();
    }

    /** Whether the trading buttons show on the chart. */
    public boolean isButtonsVisible() {
        return settings.isButtonPanelVisible();
    }

    /** The hotkey selection of the chart, never null; the same as getSelectionProvider(). */
    public HotkeySelection getHotkeySelection() {
        return selectionProvider != null ? selectionProvider : HotkeySelection.NONE;
    }

    /** The areas of the chart that show tooltips, per plot key. */
    public HotspotRegistry getHotspotRegistry() {
        return hotspotRegistry;
    }

    /** Whether annotations draw in both the static and the dynamic mode. */
    public boolean ignoresDrawMode() {
        return ignoreDrawMode;
    }

    public void setIgnoreDrawMode(boolean ignoreDrawMode) {
        this.ignoreDrawMode = ignoreDrawMode;
    }

    /** The look of the chart's texts, taken from its colors. */
    public Style getStyleSettings() {
        return getStyle();
    }

    /** The colour key dividend markers are painted with. */
    public void setDividendColorKey(cybezo.settings.ChartDisplayColor key) {
        this.dividendColorKey = key == null ? cybezo.settings.ConstantChartColor.DIVIDEND : key;
        scheduleRedraw(false);
    }

    /** The contract of the chart's main graph, as it is when asked. */
    public trader.common.ContractHolder getContractHolder() {
        return () -> {
            TwsGraphSettings graph = chartSettings.getPrimarySettings();
            return graph == null ? null : graph.getSymbol();
        };
    }

    public Style getStyle() {
        return new Style();
    }

    /** Repaints the buttons drawn on the chart's plots. */
    public void refreshButtons() {
        scheduleRedraw(true);
    }

    /** The trading days of the chart's data, or null before the data came. */
    public TradingSchedule getTradingSchedule() {
        return tradingSchedule;
    }

    public void setTradingSchedule(TradingSchedule tradingSchedule) {
        this.tradingSchedule = tradingSchedule;
    }

    /** The hotkey selection of the chart's window. */
    public HotkeySelection getSelectionProvider() {
        return selectionProvider;
    }

    public void setSelectionProvider(HotkeySelection selectionProvider) {
        this.selectionProvider = selectionProvider;
    }

    /** The painting state of the chart's data, or null before the data came. */
    public ChartDataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(ChartDataModel dataModel) {
        this.dataModel = dataModel;
        scheduleRedraw(false);
    }

    /** Whether the chart has data to show. */
    public boolean hasData() {
        return dataModel != null && dataModel.hasData();
    }

    /** Whether the chart is hidden in its window. */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        if (this.hidden != hidden) {
            this.hidden = hidden;
            chartPanel.setVisible(!hidden);
            refreshView();
        }
    }

    private boolean optionEnabled;
    private ActionHandler actionHandler;
    private volatile cybezo.settings.ChartDisplayColor dividendColorKey = cybezo.settings.ConstantChartColor.DIVIDEND;
    private com.ib.chart.data.PatternMatch patternMatch;

    /** The bars the chart's pattern search matched; null while no search ran. */
    public com.ib.chart.data.PatternMatch getPatternMatch() {
        return patternMatch;
    }

    public void setPatternMatch(com.ib.chart.data.PatternMatch patternMatch) {
        this.patternMatch = patternMatch;
    }
    private final SelectionModel selectionModel = new SelectionModel();

    /** The selection group the chart's buttons and hotkeys act on. */
    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** The actions the chart offers to its legend entries and buttons; null until its window sets them. */
    public ActionHandler getActionHandler() {
        return actionHandler;
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }
    private boolean flagButtonShown = true;
    private boolean featureButtonShown = true;

    /** Whether the plot shows the snapshot button. */
    public boolean isFlagButtonShown() {
        return flagButtonShown;
    }

    public void setFlagButtonShown(boolean shown) {
        flagButtonShown = shown;
        redraw();
    }

    /** Whether the plot shows the alert button. */
    public boolean isFeatureButtonShown() {
        return featureButtonShown;
    }

    public void setFeatureButtonShown(boolean shown) {
        featureButtonShown = shown;
        redraw();
    }

    /** Whether an alert can be set on the chart: it shows data and is not a fixed snapshot. */
    public boolean canAddAlert() {
        return hasData() && !isSnapshot();
    }

    /** Whether the series of the chart's option are shown; the legend toggle switches it. */
    public boolean isOptionEnabled() {
        return optionEnabled;
    }

    /** Shows or hides the series of the chart's option and redraws the chart. */
    public void toggleOption() {
        optionEnabled = !optionEnabled;
        refreshView();
    }

    /** Whether the chart shows a fixed snapshot that takes no live updates. */
    public boolean isSnapshot() {
        return snapshot;
    }

    public void setSnapshot(boolean snapshot) {
        this.snapshot = snapshot;
    }

    /** Measures the gaps the time axis leaves out between points, with the current bar length. */
    public com.ib.chart.charting.axis.Checks getChecks() {
        return checks;
    }

    /** Length of one bar, in ms. */
    public long getBarSizeMillis() {
        return barSizeMillis;
    }

    public void setBarSizeMillis(long barSizeMillis) {
        this.barSizeMillis = barSizeMillis;
    }

    /** Free time kept after the last bar, in seconds. */
    public int getPaddingSeconds() {
        return paddingSeconds;
    }

    public void setPaddingSeconds(int paddingSeconds) {
        this.paddingSeconds = paddingSeconds;
    }

    /** Width of one bar, in pixels. */
    public double getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(double barWidth) {
        this.barWidth = barWidth;
        scheduleRedraw(false);
    }

    /** The domain value under the crosshair, NaN when none is highlighted. */
    public double getHighlightedX() {
        return highlightedX;
    }

    /** The value the chart marks: the domain value under the crosshair, NaN when none is highlighted. */
    public double getValue() {
        return highlightedX;
    }

    public void setHighlightedX(double highlightedX) {
        this.highlightedX = highlightedX;
        scheduleRedraw(true);
    }

    /** Formats the time of a text with the given format, in the text's own zone when it has one. */
    public String formatTime(TimedText text, DateFormat format) {
        if (text.getDate() == null) {
            return text.getText();
        }
        DateFormat f = (DateFormat) format.clone();
        if (text.getTimeZone() != null) {
            f.setTimeZone(text.getTimeZone());
        }
        return f.format(text.getDate());
    }

    /** Removes every annotation and marker of the chart. */
    public void clearAll() {
        chartSettings.getAnnotations().clear();
        chartSettings.getMarkers().clear();
        refresh(true);
    }

    /**
     * Shows the series of a plot when it is hidden and hides it when shown, through the series'
     * graph settings, then repaints the chart and runs onDone (may be null). A series without
     * graph settings is left as it is.
     */
    public void toggleSeries(ChartPlot2 plot, SeriesInfo info, Runnable onDone) {
        DataSeries series = info.getSeries();
        TwsGraphSettings settings = series != null ? series.getSettings() : null;
        if (settings != null) {
            settings.setVisible(!settings.isVisible());
            plot.notifyListeners(new PlotChangeEvent(plot));
            scheduleRedraw(true);
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    /** Refreshes the chart: with a full refresh the panel is laid out again, else only repainted. */
    /** Draws the chart again without laying it out. */
    public void refresh() {
        refresh(false);
    }

    public void refresh(boolean full) {
        if (full) {
            refreshView();
        } else {
            redraw();
        }
    }

    /** Lays out the chart's panel again. */
    public void refreshView() {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                chartPanel.refresh();
            }
        });
    }

    /** Repaints the chart now; drops a pending scheduled redraw. */
    public void redraw() {
        redrawTimer.stop();
        chartPanel.repaint();
    }

    /** Repaints the chart now, or after a short delay that folds redraw requests together. */
    public void scheduleRedraw(boolean immediate) {
        if (immediate) {
            runOnEdt(new Runnable() {
                @Override
                public void run() {
                    redraw();
                }
            });
        } else {
            redrawTimer.restart();
        }
    }

    private static void runOnEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Moves the visible time range back and forth over the loaded bars. */
    public Scroller getScroller() {
        return scroller;
    }

    /** The liquid-charts session the chart may run on. */
    public LiquidChartsData getLiquidChartsData() {
        return liquidChartsData;
    }

    /** The window configuration the chart's colors belong to; null before the colors are attached to one. */
    public cybezo.settings.ChartWindowConfig getWindowConfig() {
        return context.getConfiguration();
    }

    /** Measures the time axis against the loaded bars. */
    public TimeAxisModel getTimeAxisModel() {
        return timeAxisModel;
    }

    /** Holds the info layer drawn over the chart. */
    public LayerHost getLayerHost() {
        return layerHost;
    }

    /** The side panel beside the chart's plots. */
    public SidePanel getSidePanel() {
        return sidePanel;
    }

    /** What the time axis rules read about the chart's view: fixed range, price autoscale, price ranges. */
    public ViewModel getModel() {
        return viewModel;
    }

    /** The window the chart is shown in, as far as the axis rules need it; null while it is in none. */
    public FrameView getFrame() {
        return windowHost == null ? null : frameView;
    }

    /** How the main graph is drawn: as bars or as a line, and its bar length. */
    public DisplayModel getDisplayModel() {
        return displayModel;
    }

    /** The main graph's bars as a series; null before any were loaded. */
    public solleza.data.BaseSeries getBarSeries() {
        com.ib.chart.bridge.BridgeDataset dataset = barData.getSeriesCollection();
        return dataset == null || dataset.getSeriesCount() == 0 ? null : dataset.getSeries(0);
    }

    /** The line through the closes of the loaded bars, for a chart drawn as a line; null while drawn as bars. */
    public cybezo.data.series.LineSeries getLineSeries() {
        return displayModel.isBarStyle() ? null : cybezo.data.series.LineSeries.ofCloses(barData.getBars());
    }

    /**
     * Label of a time on the time axis for a visible range of the given length: date and time while
     * less than a day is visible, the date alone beyond that; in the chart's time zone.
     */
    public String formatRangeLabel(java.util.Date date, long visibleMillis) {
        DateFormat format = Math.abs(visibleMillis) < 86400000L
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm") //$NON-NLS-1$
                : new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
        TimeZone zone = settings.getTimeZone();
        if (zone != null) {
            format.setTimeZone(zone);
        }
        return format.format(date);
    }

    /** The areas of the plots that react to the mouse (order labels...), by plot. */
    public HitTestModel getHitTestModel() {
        return hitTestModel;
    }

    /** Knows the panel the chart's window currently shows. */
    public PanelManager getPanelManager() {
        return panelManager;
    }

    /** Resolves the contracts of the chart's graphs. */
    public jclient.ClientContext getContractResolver() {
        return jclient.ClientContext.getInstance();
    }

    /**
     * Loads bars older than the loaded ones: the chart is switched to the next longer time period,
     * whose data is then requested. Nothing happens at the longest period.
     */
    public void loadMoreHistory() {
        TimePeriod period = chartSettings.getTimePeriod();
        if (period == null) {
            return;
        }
        TimePeriod longer = period.getNextLarger();
        if (longer != null && !longer.equals(period)) {
            controller.setPeriod(longer, true);
        }
    }

    /** Tells every listener added with {@link #addListener}. */
    public Listener getListener() {
        return dispatcher;
    }

    /** Hears about layout changes of the chart's panel. */
    public interface Listener {

        /** The trading button panel was shown, hidden or resized. */
        void onShowButtonPanel();
    }

    private final class Dispatcher implements Listener {
        @Override
        public void onShowButtonPanel() {
            for (Listener l : listeners) {
                l.onShowButtonPanel();
            }
            refreshView();
        }
    }

    /** Changes what the chart shows, through its settings. */
    public final class Controller {

        /**
         * Shows the given time period. With reload the panel applies the settings, so the data of
         * the new period is requested; without it the chart only repaints.
         */
        public void setPeriod(TimePeriod period, boolean reload) {
            chartSettings.setTimePeriod(period);
            if (reload) {
                chartPanel.applySettings();
            } else {
                scheduleRedraw(false);
            }
        }
    }

    /** View settings of the chart kept beside its graph settings. */
    public final class Settings {
        private final SavedRanges savedRanges = new SavedRanges();
        private boolean buttonPanelVisible = true;
        private boolean selectionSyncDisabled;
        private boolean showExplicitChange = true;
        private boolean showRollovers;
        private TimeZone timeZone;

        /** The zone the chart shows times in; null for the user's zone. */
        public TimeZone getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
            scheduleRedraw(false);
        }

        /** The color of the chart's texts, such as the legend. */
        public AdjustableChartColor getChartColor() {
            return context.getAxisForeground();
        }

        /** The chart's background color as painted on screen. */
        public Color getBackground() {
            return context.getChartBackgroundColor().getScreenColor();
        }

        /** Whether selected and temporary marker lines are labelled with the change they span. */
        public boolean isShowExplicitChange() {
            return showExplicitChange;
        }

        public void setShowExplicitChange(boolean showExplicitChange) {
            this.showExplicitChange = showExplicitChange;
        }

        /** Whether futures rollovers are marked on the chart among its corporate events; off by default. */
        public boolean isShowRollovers() {
            return showRollovers;
        }

        public void setShowRollovers(boolean showRollovers) {
            this.showRollovers = showRollovers;
            scheduleRedraw(false);
        }

        public boolean isButtonPanelVisible() {
            return buttonPanelVisible;
        }

        /** Whether the chart trader leaves the chart's selection out of its portfolio filter. */
        public boolean isSelectionSyncDisabled() {
            return selectionSyncDisabled;
        }

        public void setSelectionSyncDisabled(boolean selectionSyncDisabled) {
            this.selectionSyncDisabled = selectionSyncDisabled;
        }

        public void setButtonPanelVisible(boolean buttonPanelVisible) {
            this.buttonPanelVisible = buttonPanelVisible;
        }

        /** The state of the chart's graphs. */
        public ChartState getState() {
            return new ChartState(chartSettings);
        }

        /** The zoom ranges saved into the chart settings. */
        public SavedRanges getSavedRanges() {
            return savedRanges;
        }
    }

    /** The zoom ranges of the chart settings, the latest first. */
    public final class SavedRanges {

        /** Puts the range in place of the latest saved one and shows it on the time axis. */
        public void update(SavedRange range) {
            chartSettings.getRangeStack().replaceFirst(range);
            if (range.getUpperBound() > range.getLowerBound()) {
                timeAxis.setRange(new Range(range.getLowerBound(), range.getUpperBound()));
            }
            scheduleRedraw(false);
        }
    }

    /** The visible part of the chart. */
    public final class Viewport {
        private boolean autoScaled = true;
        private long maxDate = Long.MAX_VALUE;

        /** Whether the price axis follows the visible data. */
        public boolean isAutoScaled() {
            return autoScaled;
        }

        public void setAutoScaled(boolean autoScaled) {
            this.autoScaled = autoScaled;
            scheduleRedraw(false);
        }

        /** The latest time the chart may scroll to. */
        public long getMaxDate() {
            return maxDate;
        }

        public void setMaxDate(long maxDate) {
            this.maxDate = maxDate;
        }

        /** Repaints the visible chart at once. */
        public void repaintView() {
            scheduleRedraw(true);
        }
    }

    /** State of the paint in progress. */
    public static final class RenderState {
        private boolean overlayPainting;

        /** Whether only the overlay layer is being painted. */
        public boolean isOverlayPainting() {
            return overlayPainting;
        }

        public void setOverlayPainting(boolean overlayPainting) {
            this.overlayPainting = overlayPainting;
        }
    }

    /** Formats of the chart's labels. */
    public static final class Formats {
        private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$

        public DateFormat getDateFormat() {
            return dateFormat;
        }

        public void setDateFormat(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }
    }

    /** Which selection group the chart's buttons and hotkeys act on; none until one is chosen. */
    public static final class SelectionModel {
        private volatile SelectionGroup currentGroup;

        public SelectionGroup getCurrentGroup() {
            return currentGroup;
        }

        public void setCurrentGroup(SelectionGroup group) {
            this.currentGroup = group;
        }
    }

    /** How the time axis places the bars. */
    public final class AxisSettings {
        private boolean barIndexed;
        private boolean barTimeRangeChecked;

        /**
         * Whether a marker falling strictly inside a bar's time span is left out, as it belongs to
         * no gap between two bars.
         */
        public boolean checksBarTimeRange() {
            return barTimeRangeChecked;
        }

        public void setChecksBarTimeRange(boolean checked) {
            this.barTimeRangeChecked = checked;
            scheduleRedraw(false);
        }

        /** Whether the axis gives each bar the same width, skipping times with no bar. */
        public boolean isBarIndexed() {
            return barIndexed;
        }

        public void setBarIndexed(boolean barIndexed) {
            this.barIndexed = barIndexed;
            scheduleRedraw(false);
        }
    }

    /** The bars shown by the chart, sorted by time. */
    public static final class BarData {
        private volatile List<solleza.data.ChartData> bars = new ArrayList<solleza.data.ChartData>();

        /** Replaces the bars; they must be in time order. */
        public void setBars(List<solleza.data.ChartData> newBars) {
            bars = new ArrayList<solleza.data.ChartData>(newBars);
        }

        public List<solleza.data.ChartData> getBars() {
            return new ArrayList<solleza.data.ChartData>(bars);
        }

        private final com.ib.chart.bridge.BridgeDataset seriesCollection = new com.ib.chart.bridge.BridgeDataset();

        /** The series the bars are drawn from, the main series first. */
        public com.ib.chart.bridge.BridgeDataset getSeriesCollection() {
            return seriesCollection;
        }

        /** The last bar starting at or before the time, or null when the time is before all bars. */
        public solleza.data.ChartData findBarAtOrBefore(long time) {
            return findBar(time);
        }

        /** The bar before the given one, or null for the first bar or a bar not shown. */
        public solleza.data.ChartData getPrevious(solleza.data.ChartData bar) {
            if (bar == null) {
                return null;
            }
            List<solleza.data.ChartData> list = bars;
            int index = list.indexOf(bar);
            return index > 0 ? list.get(index - 1) : null;
        }

        /** The last bar starting at or before the time, or null when the time is before all bars. */
        public solleza.data.ChartData findBar(long time) {
            List<solleza.data.ChartData> list = bars;
            int low = 0;
            int high = list.size() - 1;
            solleza.data.ChartData found = null;
            while (low <= high) {
                int mid = (low + high) >>> 1;
                solleza.data.ChartData bar = list.get(mid);
                if (bar.getTime() <= time) {
                    found = bar;
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            return found;
        }
    }

    /** How the chart shows its graphs and legends. */
    public final class Config {
        private boolean compactMode;
        private final Set<HowToShow> hiddenPeriods = new HashSet<HowToShow>();

        /** Whether legends show only a title line. */
        public boolean isCompactMode() {
            return compactMode;
        }

        public void setCompactMode(boolean compactMode) {
            this.compactMode = compactMode;
            scheduleRedraw(false);
        }

        /** Whether series of the bar size show; every bar size shows unless hidden. */
        public boolean isVisible(HowToShow period) {
            return period == null || !hiddenPeriods.contains(period);
        }

        public void setVisible(HowToShow period, boolean visible) {
            if (visible) {
                hiddenPeriods.remove(period);
            } else {
                hiddenPeriods.add(period);
            }
            scheduleRedraw(false);
        }

        /** The settings of the chart's main graph. */
        public TwsGraphSettings getGraphSettings() {
            return chartSettings.getPrimarySettings();
        }

        /** The symbol of the main graph, with its exchange when withExchange; its title when it has no contract. */
        public String getSymbolText(boolean withExchange) {
            TwsGraphSettings graph = getGraphSettings();
            jclient.Contract2 contract = graph == null ? null : graph.getSymbol();
            if (contract == null) {
                return graph == null ? "" : graph.getTitleSettings().getText();
            }
            String exchange = contract.getExchange();
            return withExchange && exchange != null && !exchange.isEmpty() ? contract.getSymbol() + "@" + exchange
                    : contract.getSymbol();
        }
    }

    /** The live values the chart shows beside its graphs, as the data feed gives them. */
    public static final class CurrentData {
        private volatile String currentText = "";

        /** The text of the current value of the main graph, e.g. its last price. */
        public String getCurrentText() {
            return currentText;
        }

        public void setCurrentText(String currentText) {
            this.currentText = currentText == null ? "" : currentText;
        }
    }

    /** The look of the chart as its colors give it. */
    public final class Style {

        /** The colour key dividend markers are painted with. */
        public cybezo.settings.ChartDisplayColor getDividendColorKey() {
            return dividendColorKey;
        }

        /** The style of texts drawn on the chart, such as button labels. */
        public TextStyle getTextStyle() {
            return new TextStyle(context.getAxisForeground().getScreenColor());
        }
    }

    /** Style of a text drawn on the chart. */
    public static final class TextStyle {
        private final Color color;

        public TextStyle(Color color) {
            this.color = color;
        }

        public Color getColor() {
            return color;
        }
    }

    /** Display options of the chart. */
    public static final class DisplayOptions {
        private boolean tooltipsEnabled = true;
        /** The chart's colors, which keep whether the close mark was dismissed. */
        private ChartColorMgr colors;

        /** Whether the close mark is drawn: until the user dismisses it. */
        public boolean isCloseMarkShown() {
            return colors == null || !colors.isDismissed();
        }

        public boolean isTooltipsEnabled() {
            return tooltipsEnabled;
        }

        public void setTooltipsEnabled(boolean tooltipsEnabled) {
            this.tooltipsEnabled = tooltipsEnabled;
        }
    }

    /** Moves the visible time range by its own length, within the loaded bars. */
    public final class Scroller {

        /** Shows the range before the visible one, not starting before the first bar. */
        public void scrollBack() {
            List<solleza.data.ChartData> bars = barData.getBars();
            if (bars.isEmpty()) {
                return;
            }
            double length = timeAxis.getRange().getLength();
            double first = bars.get(0).getTime();
            double lower = Math.max(first, timeAxis.getLowerBound() - length);
            timeAxis.setRange(lower, lower + length);
            scheduleRedraw(false);
        }

        /** Shows the range after the visible one, not ending after the last bar. */
        public void scrollForward() {
            List<solleza.data.ChartData> bars = barData.getBars();
            if (bars.isEmpty()) {
                return;
            }
            double length = timeAxis.getRange().getLength();
            double last = bars.get(bars.size() - 1).getTime();
            double upper = Math.min(last + barSizeMillis, timeAxis.getUpperBound() + length);
            timeAxis.setRange(upper - length, upper);
            scheduleRedraw(false);
        }

        /** Where the visible range is against the loaded bars. */
        public ScrollState getState() {
            List<solleza.data.ChartData> bars = barData.getBars();
            if (bars.isEmpty()) {
                return new ScrollState(true, true);
            }
            boolean atEarliest = timeAxis.getLowerBound() <= bars.get(0).getTime();
            boolean atLatest = timeAxis.getUpperBound() >= bars.get(bars.size() - 1).getTime();
            return new ScrollState(atEarliest, atLatest);
        }
    }

    /** Position of the visible time range against the loaded bars. */
    public static final class ScrollState {
        private final boolean atEarliest;
        private final boolean atLatest;

        ScrollState(boolean atEarliest, boolean atLatest) {
            this.atEarliest = atEarliest;
            this.atLatest = atLatest;
        }

        /** Whether the first loaded bar is visible. */
        public boolean isAtEarliest() {
            return atEarliest;
        }

        /** Whether the latest loaded bar is visible. */
        public boolean isAtLatest() {
            return atLatest;
        }
    }

    /** The liquid-charts session: whether the chart runs on it and the session's time period. */
    public static final class LiquidChartsData {
        private final Session session = new Session();
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public Session getSession() {
            return session;
        }

        /** The session of the liquid chart. */
        public static final class Session {
            private TimePeriod timePeriod = TimePeriod.DEFAULT;

            public TimePeriod getTimePeriod() {
                return timePeriod;
            }

            public void setTimePeriod(TimePeriod timePeriod) {
                this.timePeriod = timePeriod != null ? timePeriod : TimePeriod.DEFAULT;
            }
        }
    }

    /**
     * The time axis against the loaded bars: how much of a time range falls between sessions
     * (gaps between bars longer than a bar). The result is kept until the bars change.
     */
    public final class TimeAxisModel {
        private double cachedLower = Double.NaN;
        private double cachedUpper = Double.NaN;
        private double cachedGap;

        /** Total length of the gaps between consecutive bars inside the range, in ms. */
        public synchronized double getGapLength(double lower, double upper) {
            if (lower == cachedLower && upper == cachedUpper) {
                return cachedGap;
            }
            double gap = 0.0;
            List<solleza.data.ChartData> bars = barData.getBars();
            for (int i = 1; i < bars.size(); i++) {
                long previous = bars.get(i - 1).getTime();
                long current = bars.get(i).getTime();
                if (current < lower || previous > upper) {
                    continue;
                }
                long idle = current - previous - barSizeMillis;
                if (idle > 0) {
                    gap += Math.min(current, upper) - Math.max(previous + barSizeMillis, lower) > 0
                            ? Math.min(current, upper) - Math.max(previous + barSizeMillis, lower) : 0.0;
                }
            }
            cachedLower = lower;
            cachedUpper = upper;
            cachedGap = gap;
            return gap;
        }

        /** Forgets the last result; called when the bars changed. */
        public synchronized void invalidate() {
            cachedLower = Double.NaN;
            cachedUpper = Double.NaN;
            cachedGap = 0.0;
        }
    }

    /** Holds the info layer (tooltip and legend data) drawn over the chart. */
    public final class LayerHost {
        private com.ib.chart.charting.gui.ChartLayerView layerView;

        /** The key problems of this chart are reported under: the chart's symbol text. */
        public String getTrackingKey() {
            return "Chart " + config.getSymbolText(false);
        }

        /** The info layer of the chart, made on first use. */
        public synchronized com.ib.chart.charting.gui.ChartLayerView getLayerView() {
            if (layerView == null) {
                layerView = new com.ib.chart.charting.gui.ChartLayerView(Chart.this);
            }
            return layerView;
        }
    }

    /** The side panel beside the chart's plots; it can be shown collapsed to a narrow bar. */
    public final class SidePanel {
        private boolean shown;
        private boolean collapsed;

        /** Whether the panel is shown; a collapsed panel counts only with includeCollapsed. */
        public boolean isShown(boolean includeCollapsed) {
            return shown && (includeCollapsed || !collapsed);
        }

        public void setShown(boolean shown) {
            this.shown = shown;
            refreshView();
        }

        public boolean isCollapsed() {
            return collapsed;
        }

        public void setCollapsed(boolean collapsed) {
            this.collapsed = collapsed;
            refreshView();
        }
    }

    /** Knows which panel the chart's window currently shows. */
    public final class PanelManager {
        /** The panel the window shows; the chart's own panel when it is not in a window. */
        public ChartPanel2 getCurrentPanel() {
            ChartHost host = windowHost;
            ChartPanel2 current = host == null ? null : host.getChartView();
            return current != null ? current : chartPanel;
        }
    }

    /**
     * The areas of each plot, by plot id, that react to the mouse, as drawn last. In link mode the
     * labels are shown as links and are not hit-tested as areas.
     */
    public static final class HitTestModel {
        private final java.util.Map<Integer, List<java.awt.geom.Rectangle2D>> bounds = new java.util.concurrent.ConcurrentHashMap<>();
        private volatile boolean hrefMode;

        public boolean isHrefMode() {
            return hrefMode;
        }

        public void setHrefMode(boolean hrefMode) {
            this.hrefMode = hrefMode;
        }

        /** The hit areas of the plot; drawing code adds to it. */
        public List<java.awt.geom.Rectangle2D> getBounds(int plotId) {
            return bounds.computeIfAbsent(plotId, id -> new CopyOnWriteArrayList<java.awt.geom.Rectangle2D>());
        }

        /** Whether a hit area of the plot contains the point. */
        public boolean contains(int plotId, double x, double y) {
            for (java.awt.geom.Rectangle2D area : getBounds(plotId)) {
                if (area.contains(x, y)) {
                    return true;
                }
            }
            return false;
        }

        /** Forgets the areas of every plot, before the plots are drawn again. */
        public void clear() {
            bounds.clear();
        }
    }

    /** The view state the axis rules read. */
    public final class ViewModel {
        private final ViewSettings viewSettings = new ViewSettings();
        private final PrimarySeries primarySeries = new PrimarySeries();

        public ViewSettings getViewSettings() {
            return viewSettings;
        }

        /** Whether the value axis follows the prices shown: the viewport's auto-scale flag. */
        public boolean isPriceAutoScale() {
            return viewport.isAutoScaled();
        }

        /** The chart's main series. */
        public PrimarySeries getPrimarySeries() {
            return primarySeries;
        }

        /**
         * Lowest low and highest high of the series' bars between the times, inclusive; null for
         * another series than the main one or when no bar lies there.
         */
        public com.ib.support.indicator.PriceRange getPriceRange(long from, long to, String seriesKey) {
            if (seriesKey == null || !seriesKey.equals(primarySeries.getKey())) {
                return null;
            }
            double low = Double.POSITIVE_INFINITY;
            double high = Double.NEGATIVE_INFINITY;
            for (solleza.data.ChartData bar : barData.getBars()) {
                if (bar.getTime() < from || bar.getTime() > to) {
                    continue;
                }
                low = Math.min(low, bar.getLow());
                high = Math.max(high, bar.getHigh());
            }
            return low <= high ? new com.ib.support.indicator.PriceRange(low, high) : null;
        }
    }

    /** Whether the user fixed the visible range, so the axes are not fitted to the data. */
    public final class ViewSettings {
        private boolean fixedRange;

        public boolean isFixedRange() {
            return fixedRange;
        }

        public void setFixedRange(boolean fixedRange) {
            this.fixedRange = fixedRange;
            scheduleRedraw(false);
        }
    }

    /** The chart's main series, known by the key of its graph. */
    public final class PrimarySeries {
        /** Key of the main graph: its symbol text with exchange. */
        public String getKey() {
            return config.getSymbolText(true);
        }
    }

    /** The window of the chart: whether it is active, and a refresh of its view. */
    public final class FrameView {
        public boolean isActive() {
            ChartHost host = windowHost;
            return host != null && host.getFrame() != null && host.getFrame().isActive();
        }

        /** Lays the chart out again and repaints it. */
        public void refresh() {
            refreshView();
        }
    }

    /** How the main graph is drawn. */
    public final class DisplayModel {
        private boolean barStyle = true;
        private solleza.data.BaseSeries defaultBarSeries;

        /** Whether the main graph is drawn as bars (else as a line). */
        public boolean isBarStyle() {
            return barStyle;
        }

        public void setBarStyle(boolean barStyle) {
            this.barStyle = barStyle;
            scheduleRedraw(false);
        }

        /** The bars labels fall back to while the chart has none of its own; null for none. */
        public solleza.data.BaseSeries getDefaultBarSeries() {
            return defaultBarSeries;
        }

        public void setDefaultBarSeries(solleza.data.BaseSeries series) {
            this.defaultBarSeries = series;
        }

        /** The length of the chart's bars. */
        public BarInterval getBarInterval() {
            return new BarInterval(barSizeMillis);
        }
    }

    /** A bar length. */
    public static final class BarInterval {
        private final long millis;

        BarInterval(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }
}
