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
}
