/*
 * Holds the persisted and runtime settings of one chart window: its graphs keyed by GraphKey, the
 * time period and date range, many display flags, saved layout values, and the chart's trend
 * lines, axis markers and text annotations. The period is stored as an id, as a count plus a scale
 * name, or as sentinels. It is resolved lazily into a cached TimePeriod, and a queued pending
 * period takes precedence over that cache. Graph edits go through selections built by
 * graphsMatching and visitors run by applyVisitor, which re-adds every processed graph through
 * addGraphs under a key built from its current state. Annotation lists move lazily from the
 * deprecated per-chart fields into per-share-key window maps on first access, and readResolve
 * forces that move after loading while also dropping surplus graphs. Fields marked transient are
 * left out of Java serialization and hold runtime state only.
 */
package belvalio.chart;

import com.ib.support.indicator.ChartPeriod;

import solleza.DataContext;
import solleza.GraphValidator;
import solleza.PaneState;
import solleza.data.TimeScale;
import solleza.indicator.IndicatorLine;
import solleza.settings.DataSetting;
import solleza.settings.HowToShow;
import solleza.settings.SettingsMatch;
import solleza.settings.SettingsQuery;
import solleza.settings.SettingsRegistry;
import solleza.settings.TimePeriod;
import solleza.settings.TimePeriodData;
import solleza.settings.TimePeriods;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.ColorScheme;
import jclient.Contract2;
import jclient.record.MarketDataUnit;
import jclient.record.MarketDataUnitGate;

import jfix.ColumnFilter;
import jfix.Instrument;
import jfix.OrderBridge;
import jfix.ValueFormat;

import cybezo.settings.BarZoneFieldsSettings;
import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;
import cybezo.settings.ChartWindowConfig$PositionIndicatorType;
import cybezo.settings.ShowTradesAsShapes;

import ji18n.Language;

import belvalio.JtsCalendarWrapper;
import belvalio.chart.share.ShareKey;
import belvalio.chart.share.SharedBaseGraphMap;
import belvalio.chart.share.TrendlineShareMode;

import veldaren.contract.ContractEditor$ID;

import jutils.BarSeries;
import jutils.CalendarDate;
import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.StringUtils;
import jutils.data.GraphTrace;
import jutils.pattern.functor.BinaryFunctor;

import mivalia.IReadResolvable;
import mivalia.ListOfStrings;
import mivalia.ParseOnly;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.PriceCalculator;

public class TwsChartSettings implements Cloneable, IReadResolvable {

  /**
   * Built by the no-argument constructor, so it has no graphs and an id of 0; it is a single
   * shared instance, so any change made through it is seen by every reader.
   */
  public static final TwsChartSettings DEFAULT = new TwsChartSettings();

  private static final Logger LOG = LogManager.getLogger(TwsChartSettings.class);

  /**
   * Selection filter used by putContractGraph: the graphs it picks receive the new contract
   * criteria through a BaseParser visitor.
   */
  private static final SettingsPredicate SHARED_FILTER = new ActivePredicate();

  /**
   * Used by hasValidGraphs: a multi-graph chart without flags counts as valid only when no graph
   * matches this filter.
   */
  private static final SettingsPredicate OWNER_FILTER = new InactivePredicate();

  /**
   * Check behind isContractMatch, passed to CriteriaKey.a together with the contract criteria.
   */
  private static final CriteriaCheck<Boolean> FLAG_MATCHER =
          new NameMatchPredicate();

  /**
   * Functor that setStepFromBars hands to applyStep; it receives each graph together with that
   * graph's d(step) result.
   */
  public static final BinaryFunctor<TwsGraphSettings, HowToShow, Void> stepApplier =
      new SetStepFunctor();

  /**
   * Alternative functor with the same signature as stepApplier, for callers of applyStep that
   * choose to pass it.
   */
  public static final BinaryFunctor<TwsGraphSettings, HowToShow, Void> priceApplier =
      new SetZoomedStepFunctor();

  /**
   * Sub plot name that isVolumeShown tests for; a name equal to it also counts as shown when any
   * graph has aQ() true.
   */
  public static final String VOLUME_NAME = "Volume";

  public static final int UNDEFINED_TIME_PERIOD = -1;

  /**
   * The value 1 serves as the default bar inflation, as the only non-null extraInteger that still
   * allows raw bars, and as the exact match count resolveSingleLabel requires.
   */
  private static final int ONE = 1;

  /**
   * In multi-graph mode the primary graph is read from this map through e(), so re-keying a graph
   * always means removing its old key before putting the new one.
   */
  private TwsGraphSettingsMap m_graphs = new TwsGraphSettingsMap();

  private TwsRemovedDataMap m_removedDataMap = new TwsRemovedDataMap();

  /**
   * May be null after loading; getReplacedDataMap recreates it on demand, so read it only through
   * that getter.
   */
  private BarReplacementMap m_replacedDataMap = new BarReplacementMap();

  /** chart title, default "None" */
  private String m_title = Language.a("None");

  /** time period id */
  private int m_timePeriod = -1; // -1 signals the use of m_timePeriodCount

  /** time period (number) */
  private int m_timePeriodCount;

  /** time period name */
  private String m_timePeriodName;

  /** date and time from */
  private JtsCalendarWrapper m_dateAndTimeFrom = null;

  /** date and time to */
  private JtsCalendarWrapper m_dateAndTimeTo = null;

  /** dynamic or static */
  private boolean m_dynamicOrStatic = true;

  /** whether or not the line on the right should be updated */
  private boolean m_updateLine = true;

  /** whether or not the user's time zone is forced */
  private boolean m_forceUserTimeZone = false;

  /** whether the chart should always be on top */
  private boolean m_alwaysOnTop = false;

  /** whether regular trading hours data is used */
  private boolean m_useRTH = true;

  private boolean m_timeSales = false;

  private boolean m_showCrosshair;

  private boolean m_showHotButtons;

  private boolean m_showButtonsPanel;

  private boolean m_showQuotePanel;

  private boolean m_logPriceAxis;

  private boolean m_autoTimePeriod;

  private boolean m_fitStudies = true;

  private boolean m_showVerticalScrollbar = true;

  private boolean m_showVolume = true;

  private boolean m_showTradeHistory = true;

  private boolean m_showPriceAxis = true;

  private boolean m_showTimeAxisLabels = true;

  private boolean m_showZoomControls = true;

  private boolean m_showDataWindow = true;

  private boolean m_showBidAsk;

  private boolean m_autoScale = true;

  private boolean m_showOrders = true;

  private boolean m_showPositions = true;

  private boolean m_showAlerts = true;

  private boolean m_showStudies = true;

  private boolean m_showTimeline = true;

  /**
   * Lazily filled with TimePeriodData.d() by getMaxTimePeriod; null means it has not been asked
   * for yet.
   */
  private TimePeriodData m_maxTimePeriod;

  /** whether or not the prices should be adjusted for dividends */
  private boolean m_adjustForDividends;

  private boolean m_useTopDataVolUpdates;

  /** Indicates that the chart is printing */
  private boolean m_isPrinting;

  /**
   * Auto-period flag saved when a secondary period is first set, and written back to
   * m_autoTimePeriod when that secondary period is cleared.
   */
  private transient boolean savedAutoTimePeriod;

  /**
   * @deprecated use getter.
   */
  @Deprecated
  @ParseOnly
  private TwsListOfMarkers m_markers = new TwsListOfMarkers();
  /**
   * @deprecated use getter.
   */
  @Deprecated
  @ParseOnly
  private TwsListOfAnnotations m_annotations = new TwsListOfAnnotations();
  /**
   * @deprecated use getter.
   */
  @Deprecated
  @ParseOnly
  private TwsListOfTextAnnotations m_textAnnotations = new TwsListOfTextAnnotations();

  /**
   * Annotations shared by the window this chart belongs to. On first access the content of the old
   * per-chart lists is moved into these maps.
   */
  private SharedAnnotationMap m_annotationsOfWindow;
  /**
   * Null until getSharedMarkerMap is first called in DISTINCT mode, which creates it and moves the
   * deprecated m_markers into it.
   */
  private SharedMarkerMap m_markersOfWindow;
  /**
   * Null until getTextAnnotationsOfWindow is first called, which creates it and moves
   * m_textAnnotations into it.
   */
  private SharedTextAnnotationMap m_textAnnotationsOfWindow;

  // ------------------------------------------------------------------------
  // --- member variables used to save and restore state
  // ------------------------------------------------------------------------

  private transient long visibleTime;

  private int m_savedDomainStackSize;

  private transient int stackOffset;

  /** saved range lower bound */
  private double m_rangeLowerBound;

  /** saved range upper bound */
  private double m_rangeUpperBound;

  /** saved location of subchart relative to container */
  private int m_subChartLocationX = Integer.MAX_VALUE;

  /** saved location of subchart relative to container */
  private int m_subChartLocationY = Integer.MAX_VALUE;

  /** saved width of subchart */
  private int m_subChartWidth = Integer.MAX_VALUE;

  /** saved height of subchart */
  private int m_subChartHeight = Integer.MAX_VALUE;

  /** saved divider of subchart, default value is -1 */
  private int m_subChartDivider = -1;

  /** flag of showing subchart icon */
  private boolean m_subchartIcon;

  /** Show constant number of bar. */
  private boolean m_showConstantBar;

  /** number of constant bar size showed when showConstantBar is true. */
  private int m_numberOfConstantBar;

  private boolean m_showChartTrader;

  private boolean m_chartTraderIsMinimized = false;

  private boolean m_collapseQuotePanel;

  /**
   * Separate from the transient field legacy; only setLegacyFlag and isLegacyFlag use this one.
   */
  private transient boolean legacyFlag = false;

  private boolean m_showTrades;

  private ShowTradesAsShapes m_showTradesAsShapes = ShowTradesAsShapes.DASHES;

  /** flag showing daily PnL**/
  private boolean m_showDailyPnL;

  /** A unique id for the chart settings */
  private int m_id;

  /** Id shared by the settings of linked charts (a sub chart and its panel); 0 when none is assigned */
  private int m_linkId;

  /** Whether the chart follows the charts that share its link id */
  private boolean m_linked;

  private int m_rightMargin;

  private boolean m_showLegend;

  private boolean m_autoShowLegend;

  private boolean m_showNews;

  private transient boolean fitOnResize;

  /** show prior close line on chart - default is true * */
  private boolean m_showPriorClose = true;

  /** show quote zone */
  private boolean m_showQuoteZone = true;

  /** show Bar Zone */
  private boolean m_showBarZone;

  /** is showing position indicator line */
  private boolean m_showPositionIndicator;

  private ChartWindowConfig$PositionIndicatorType m_positionIndicatorType;

  /** name of template used by getTemplateName() */
  private String m_templateName;

  /** history of template used by getLastTemplateName() */
  private String m_lastTemplateName;

  private boolean m_showVwapOnBar;

  private boolean m_highlightLast;

  private boolean m_highlightBidAsk;

  private boolean m_highlightNavLast;

  private boolean m_highlightNavBidAsk;

  private boolean m_highlightHighLow;

  private boolean m_highlightCursorPrice;

  private boolean m_showDividend;

  /** control whether to show cash dividend indicator */
  private boolean m_showCashDividendIndicator;

  /** flag to enable order label on the chart */
  private boolean m_enableOrderLabel;

  /** flag to open chart in thumb view mode */
  private boolean m_thumbChart;

  private boolean m_tradingViewChart;

  /** day line-up flag */
  private boolean m_daylineup;

  /** show price change info on a chart */
  private boolean m_showPriceChange = true;

  /** show estimated price range */
  private boolean m_showEstimatedPriceRange;

  /** time in millis set on marked axis label */
  private long m_markTime;

  /** time in millis set on near axis label */
  private long m_nearTime;

  /**
   * Written through the overridden d(String) method and read by getTimeAxisExtraLabel.
   */
  private String m_timeAxisExtraLabel;

  /** standard deviation count on estimated price range */
  private StdDevCount m_eprStdDevCount = StdDevCount.ONE;

  /** meeting time in millis */
  private long m_meetingTime;

  /**
   * While null, the buttons panel, legend, quote panel, quote zone, bar zone and hot button
   * getters report false and isSpreadLab reports false; isThumbChart and isTradingViewChart fill
   * it in lazily from their flags.
   */
  private ChartFlavor m_flavor;

  /**
   * Null means not yet read: getBarInflate then loads it from the window config for the current
   * step and period, and clearBarInflate resets it so the next read loads it again.
   */
  private Integer m_barInflate;

  private boolean m_allowZeroFeeValue = true;

  // subchart group ID
  private int m_subchartGroupId = 0;

  private boolean m_hasSubchartGroupStored = false;

  /**
   * True for charts built with the graph constructor; it makes getPrimaryGraph return primaryGraph
   * instead of the map's e(), blocks forcing the user time zone, and rules out secondary periods.
   */
  private transient boolean singleGraph = false;

  private transient boolean dirty = false;

  /**
   * Returned by the overridden d_5(); set through a(boolean), setReadOnly and, negated,
   * setEditable.
   */
  private transient boolean readOnlyFlag = false;

  private transient String notes = null;

  /**
   * Used as the primary graph only while singleGraph is true; the constructor also puts it into
   * m_graphs.
   */
  private transient TwsGraphSettings primaryGraph;

  private transient Window ownerWindow;

  private transient boolean legacy = false;

  /**
   * Cache of the resolved period: setPeriod writes it when not queueing, and resolveAutoPeriod
   * reads it first and fills it on non-quiet calls.
   */
  private transient TimePeriod resolvedPeriod;

  /**
   * While set, getIntradayPeriod returns it instead of the chart period; every setPeriod call
   * resets it to null.
   */
  private transient TimePeriod intradayPeriod;

  /** Auxiliary period setting. */
  private transient TimePeriod secondaryPeriod;

  /** queued time period */
  private transient TimePeriod pendingPeriod;

  /** zoom-state stack */
  private final transient SavedRangeStack rangeStack = new SavedRangeStack();

  private transient boolean pinned;

  private transient TwsChartAnnotation.ArrowType arrowType = TwsChartAnnotation.ArrowType.LINE;

  /**
   * Optional per-window config; getConfig falls back to the context's config when this is null,
   * but getBarInflate and setBarInflate read this field directly.
   */
  private transient ChartWindowConfig windowConfig;

  private transient boolean windowVisible;

  private transient ColorScheme colorScheme;

  private transient boolean showLabel;

  private transient boolean showCompact;

  private transient boolean locked;

  private transient ContractEditor$ID contractIdentifier;

  private transient rallero.api.AccountApi accountApi;

  private transient Map<String, List<Object>> extraParams;

  /** any value which is a subclass of java.lang.Number (long, int, double, etc.) */
  private transient Number extraNumber;

  private transient Integer extraInteger;

  private transient boolean extraFlag;

  /** any long value */
  private transient long extraLong;

  private transient boolean extraEnabled = false;

  private transient boolean showTitle = true;

  private transient boolean showPrimaryGraph = true;

  private transient boolean showAxis = true;

  private transient boolean showGrid = true;

  public static ClientContext getContext() {
    return ClientContext.de();
  }

  @Override
  public boolean b_13() {
    // Overridden accessor for singleGraph; several methods here call it instead of reading the
    // field.
    return singleGraph;
  }

  public boolean isDirty() {
    return dirty;
  }

  @Override
  public boolean d_5() {
    return readOnlyFlag;
  }

  public String getNotes() {
    return notes;
  }

  public String getTitle() {
    return m_title;
  }

  public CalendarDate getDateAndTimeFrom() {
    // Converts the stored wrapper through JtsCalendarWrapper.a; getStartMillis and toString treat
    // a null result as having no start date.
    return JtsCalendarWrapper.a(m_dateAndTimeFrom);
  }

  public CalendarDate getDateAndTimeTo() {
    return JtsCalendarWrapper.a(m_dateAndTimeTo);
  }

  public boolean isDynamicOrStatic() {
    return m_dynamicOrStatic;
  }

  public boolean isUpdateLine() {
    return m_updateLine;
  }

  public boolean isForceUserTimeZone() {
    return m_forceUserTimeZone;
  }

  public boolean isAlwaysOnTop() {
    return m_alwaysOnTop;
  }

  public boolean isShowBars() {
    // Bars are shown only for a dynamic chart for which isShowRawBars holds: hasAnyVisibleGraph is
    // false, no graph keeps a constant bar count, and extraInteger is null or 1.
    return isDynamicOrStatic() && isShowRawBars();
  }

  public boolean isUseRth() {
    // A Spread Lab flavor forces regular trading hours on regardless of m_useRTH; equals and
    // hashCode use this derived value.
    return isSpreadLab() || m_useRTH;
  }

  public boolean isTimeSales() {
    return m_timeSales;
  }

  public Iterator<GraphKey> getGraphKeys() {
    // Iterates the live key set, so removing through this iterator removes the graph from the
    // chart.
    return m_graphs.keySet().iterator();
  }

  public TwsGraphSettings getGraph(GraphKey key) {
    return m_graphs.a(key);
  }

  public long getVisibleTime() {
    return visibleTime;
  }

  public int getSavedDomainStackSize() {
    return m_savedDomainStackSize;
  }

  public int getStackOffset() {
    return stackOffset;
  }

  public double getRangeLowerBound() {
    return m_rangeLowerBound;
  }

  public double getRangeUpperBound() {
    return m_rangeUpperBound;
  }

  public int getSubChartLocationX() {
    return m_subChartLocationX;
  }

  public int getSubChartLocationY() {
    return m_subChartLocationY;
  }

  public int getSubChartWidth() {
    return m_subChartWidth;
  }

  public int getSubChartHeight() {
    return m_subChartHeight;
  }

  public int getSubChartDivider() {
    return m_subChartDivider;
  }

  public boolean isSubchartIcon() {
    return m_subchartIcon;
  }

  /** Whether the subchart was detached into its own window: only then its location is saved. */
  public boolean isSubchartDetached() {
    return m_subChartLocationX != Integer.MAX_VALUE && m_subChartLocationY != Integer.MAX_VALUE;
  }

  public boolean isShowConstantBar() {
    return m_showConstantBar;
  }

  public int getNumberOfConstantBar() {
    return m_numberOfConstantBar;
  }

  public boolean isShowCrosshair() {
    return m_showCrosshair;
  }

  public boolean isShowChartTrader() {
    return m_showChartTrader;
  }

  public boolean isChartTraderMinimized() {
    return m_chartTraderIsMinimized;
  }

  public boolean isCollapseQuotePanel() {
    return m_collapseQuotePanel;
  }

  public boolean isLegacyFlag() {
    return legacyFlag;
  }

  public boolean isShowTrades() {
    return m_showTrades;
  }

  public ShowTradesAsShapes getShowTradesAsShapes() {
    return m_showTradesAsShapes;
  }

  public boolean isShowDailyPnL() {
    return m_showDailyPnL;
  }

  public int getId() {
    return m_id;
  }

  public int getRightMargin() {
    return m_rightMargin;
  }

  public boolean isShowLabel() {
    return showLabel;
  }

  public boolean isShowButtonsPanel() {
    // The stored flag counts only when a flavor is set and allows the buttons panel; with no
    // flavor the panel is always reported hidden.
    boolean isSimpleChart = this.m_flavor != null && m_flavor.allowButtonsPanel();
    return isSimpleChart ? m_showButtonsPanel : false;
  }

  public boolean isShowLegend() {
    // With a flavor that allows a legend, a primary graph with a label turns the legend on even
    // when m_showLegend is false.
    return m_flavor != null && m_flavor.allowLegend() ? m_showLegend || hasPrimaryLabel() : false;
  }

  public boolean isAutoShowLegend() {
    return m_autoShowLegend;
  }

  public boolean isShowNews() {
    return m_showNews;
  }

  public boolean isFitOnResize() {
    return fitOnResize;
  }

  public boolean isShowPriorClose() {
    return m_showPriorClose;
  }

  public boolean isShowQuotePanel() {
    boolean isSimpleChart = this.m_flavor != null && m_flavor.allowQuotePanel();
    return isSimpleChart ? m_showQuotePanel : false;
  }

  public boolean isShowQuoteZone() {
    boolean isSimpleChart = this.m_flavor != null && m_flavor.allowQuoteZone();
    return isSimpleChart ? m_showQuoteZone : false;
  }

  public boolean isShowBarZone() {
    // Gated by the flavor's allowQuoteZone, the same check isShowQuoteZone uses.
    boolean isSimpleChart = this.m_flavor != null && m_flavor.allowQuoteZone();
    return isSimpleChart ? m_showBarZone : false;
  }

  public ChartWindowConfig$PositionIndicatorType getPositionIndicatorType() {
    return m_positionIndicatorType;
  }

  public boolean isShowPositionIndicator() {
    return m_showPositionIndicator;
  }

  public String getStoredTemplateName() {
    return m_templateName;
  }

  public String getStoredLastTemplateName() {
    return m_lastTemplateName;
  }

  public boolean isAutoTimePeriod() {
    return m_autoTimePeriod;
  }

  public boolean isShowEstimatedPriceRange() {
    return m_showEstimatedPriceRange;
  }

  public long getMarkTime() {
    return m_markTime;
  }

  public long getNearTime() {
    return m_nearTime;
  }

  public String getTimeAxisExtraLabel() {
    return m_timeAxisExtraLabel;
  }

  public StdDevCount getEprStdDevCount() {
    return m_eprStdDevCount;
  }

  public boolean isSpreadLab() {
    // No flavor means the chart is not a Spread Lab chart.
    return m_flavor != null ? m_flavor.forSpreadLab() : false;
  }

  public rallero.api.AccountApi getAccountApi() {
    return accountApi;
  }

  public boolean isAdjustForDividends() {
    return m_adjustForDividends;
  }

  public boolean isUseTopDataVolUpdates() {
    return m_useTopDataVolUpdates;
  }

  public boolean isShowTitle() {
    return showTitle;
  }

  public boolean isShowAxis() {
    return showAxis;
  }

  public boolean isShowGrid() {
    return showGrid;
  }

  public boolean isPrinting() {
    return m_isPrinting;
  }

  /** returns the subchart group ID */
  public int getSubchartGroupId() {
    return m_subchartGroupId;
  }

  public boolean hasSubchartGroupStored() {
    return m_hasSubchartGroupStored;
  }

  @Deprecated
  boolean isShowHotButtons() {
    boolean isSimpleChart = this.m_flavor != null && m_flavor.allowHotButtons();
    return isSimpleChart ? m_showHotButtons : false;
  }

  public TwsGraphSettingsMap getGraphs() {
    return m_graphs;
  }

  public TwsRemovedDataMap getRemovedDataMap() {
    return m_removedDataMap;
  }

  public Window getOwnerWindow() {
    return ownerWindow;
  }

  public SavedRangeStack getRangeStack() {
    return rangeStack;
  }

  public ShareKey getShareKey() {
    // Null when there is no primary graph; annotationsFor and markersFor pass this value as the
    // key into the context-wide maps.
    return getPrimaryGraph() != null ? getPrimaryGraph().aw() : null;
  }

  public String getPrimaryName() {
    return getPrimaryGraph() != null ? getPrimaryGraph().s() : null;
  }

  public String getPrimaryExchange() {
    return getPrimaryGraph() != null ? getPrimaryGraph().q() : null;
  }

  /**
   * Returns trend line annotations of the window that matches the share mode, or of the chart itself if not shared
   */
  public TwsListOfAnnotations annotationsFor(TrendlineShareMode mode) {
    // For a shared mode the list comes from the context-wide annotation map, keyed by the share
    // key and the bar size the mode binds from getPrimaryBarSize; for a non-shared mode it is the
    // window's own list from getDistinctAnnotations.
    return mode.shared()
        ? getContext().Q().S().a(getShareKey(), mode.boundBarSize(getPrimaryBarSize()))
        : getDistinctAnnotations();
  }

  public TwsListOfAnnotations getAnnotations() {
    return annotationsFor(getTrendlineShareMode());
  }

  public TwsListOfMarkers markersFor(TrendlineShareMode mode) {
    // Same split as annotationsFor, but over the marker maps; the non-shared branch returns
    // getMarkersOfWindow.
    return mode.shared()
        ? getContext().Q().T().a(getShareKey(), mode.boundBarSize(getPrimaryBarSize()))
        : getMarkersOfWindow();
  }

  /**
   * Returns axis markers of the window that matches the share mode, or of the chart itself if not shared
   */
  public TwsListOfMarkers getMarkers() {
    return markersFor(getTrendlineShareMode());
  }

  /** Whether the chart holds trend lines or axis markers of its primary graph, as clearing all would remove. */
  public boolean hasPrimaryAnnotation() {
    // Checks the lists of the current share mode, unlike hasAnnotations, which checks the window's
    // own lists and the text annotations.
    return !getAnnotations().isEmpty() || !getMarkers().isEmpty();
  }

  public TrendlineShareMode getTrendlineShareMode() {
    // Read again on every call, so changing the window config changes which lists getAnnotations
    // and getMarkers return.
    return TrendlineShareMode.fromConfig(windowConfig);
  }

  public boolean isPinned() {
    return pinned;
  }

  public boolean isWindowVisible() {
    return windowVisible;
  }

  public ColorScheme getColorScheme() {
    return colorScheme;
  }

  public boolean isShowVwapOnBar() {
    return m_showVwapOnBar;
  }

  public boolean isHighlightLast() {
    return m_highlightLast;
  }

  public boolean isHighlightBidAsk() {
    return m_highlightBidAsk;
  }

  public boolean isHighlightNavLast() {
    return m_highlightNavLast;
  }

  public boolean isHighlightNavBidAsk() {
    return m_highlightNavBidAsk;
  }

  public boolean isHighlightHighLow() {
    return m_highlightHighLow;
  }

  public boolean isHighlightCursorPrice() {
    return m_highlightCursorPrice;
  }

  public boolean isShowDividend() {
    return m_showDividend;
  }

  public boolean isShowCashDividendIndicator() {
    return m_showCashDividendIndicator;
  }

  public boolean isEnableOrderLabel() {
    return m_enableOrderLabel;
  }

  public boolean isDaylineup() {
    return m_daylineup;
  }

  /** Whether the chart lines up its days; see isDaylineup. */
  public boolean isLineup() {
    return isDaylineup();
  }

  public boolean isShowPriceChange() {
    return m_showPriceChange;
  }

  public long getMeetingTime() {
    return m_meetingTime;
  }

  public boolean isLogPriceAxis() {
    return m_logPriceAxis;
  }

  public boolean isShowCompact() {
    return showCompact;
  }

  public boolean isLocked() {
    return locked;
  }

  private ChartWindowConfig getConfig() {
    // Falls back to the context's config when no window config is set; isConfigFlag,
    // getBarZoneFields and resetNonMainGraphs depend on this fallback.
    return windowConfig != null ? windowConfig : getContext().Q().h().j();
  }

  public TwsChartAnnotation.ArrowType getArrowType() {
    return arrowType;
  }

  public boolean isConfigFlag() {
    return getConfig().b5();
  }

  public BarZoneFieldsSettings getBarZoneFields() {
    return getConfig().l();
  }

  public boolean isFitStudies() {
    return m_fitStudies;
  }

  public boolean isShowVerticalScrollbar() {
    return m_showVerticalScrollbar;
  }

  public ContractEditor$ID getContractIdentifier() {
    return contractIdentifier;
  }

  public Map<String, List<Object>> getExtraParams() {
    return extraParams;
  }

  public Number getExtraNumber() {
    return extraNumber;
  }

  public Integer getExtraInteger() {
    return extraInteger;
  }

  public boolean isExtraFlag() {
    return extraFlag;
  }

  public long getExtraLong() {
    return extraLong;
  }

  public boolean isExtraEnabled() {
    return extraEnabled;
  }

  public boolean isShowPrimaryGraph() {
    return showPrimaryGraph;
  }

  public boolean isAllowZeroFeeValue() {
    return m_allowZeroFeeValue;
  }

  // --- set methods
  @Override
  public void a(boolean val) {
    readOnlyFlag = val;
  }

  @Override
  public void a_12(String notes) {
    this.notes = notes;
  }

  @Override
  public void b_14(String title) {
    m_title = title;
  }

  public void setDateAndTimeFrom(CalendarDate dateAndTimeFrom) {
    // A null date is passed on as null; otherwise the wrapper is rebuilt from the old wrapper and
    // the date's Z() value.
    this.m_dateAndTimeFrom =
        JtsCalendarWrapper.a(m_dateAndTimeFrom, dateAndTimeFrom != null ? dateAndTimeFrom.Z() : null);
  }

  public void setDateAndTimeTo(CalendarDate dateAndTimeTo) {
    this.m_dateAndTimeTo =
        JtsCalendarWrapper.a(m_dateAndTimeTo, dateAndTimeTo != null ? dateAndTimeTo.Z() : null);
  }

  /** Sets the end of the chart's date range; see setDateAndTimeTo. */
  public void setEndDate(CalendarDate endDate) {
    setDateAndTimeTo(endDate);
  }

  /** The most bars the chart loads; -1 for no limit. */
  private int m_barLimit = -1;

  public int getBarLimit() {
    return m_barLimit;
  }

  /** Sets the most bars the chart loads; a negative limit means none. */
  public void setBarLimit(int barLimit) {
    // Any negative limit is normalised to -1; for example -5 becomes -1, while 0 is kept as 0.
    this.m_barLimit = barLimit < 0 ? -1 : barLimit;
  }

  /** Sets the period at once, not queued; see setPeriod(TimePeriod, boolean). */
  public boolean setPeriod(TimePeriod period) {
    // Not queued, so it writes the persisted period fields and the resolved cache at once.
    return setPeriod(period, false);
  }

  @Override
  public void b(boolean dynamicOrStatic) {
    this.m_dynamicOrStatic = dynamicOrStatic;
  }

  public void setUpdateLine(boolean updateLine) {
    this.m_updateLine = updateLine;
  }

  public void setForceUserTimeZone(boolean forceUserTimeZone) {
    // the user time zone can only be forced when this is not a single-graph chart
    forceUserTimeZone = forceUserTimeZone ? !b_13() : false;
    this.m_forceUserTimeZone = forceUserTimeZone;
  }

  public void setAlwaysOnTop(boolean alwaysOnTop) {
    this.m_alwaysOnTop = alwaysOnTop;
  }

  public void setGraphs(TwsGraphSettingsMap graphs) {
    this.m_graphs = graphs;
  }

  /** Options 1 to 17 of the window's option menus (bits 1-17), 8's secondary state (18), flags H, I, J, U and Y (20-24). */
  private int m_options;

  private void setOption(int bit, boolean on) {
    // Sets or clears one bit and leaves the others untouched; for example, starting from 0,
    // setOption(3, true) gives 8 and setOption(3, false) brings it back to 0.
    m_options = on ? m_options | (1 << bit) : m_options & ~(1 << bit);
  }

  public void setOption01(boolean val) {
    setOption(1, val);
  }

  public void setOption02(boolean val) {
    setOption(2, val);
  }

  public void setOption03(boolean val) {
    setOption(3, val);
  }

  public void setOption04(boolean val) {
    setOption(4, val);
  }

  public void setOption05(boolean val) {
    setOption(5, val);
  }

  public void setOption06(boolean val) {
    setOption(6, val);
  }

  public void setOption07(boolean val) {
    setOption(7, val);
  }

  public void setOption08(boolean val) {
    setOption(8, val);
  }

  public void setOption09(boolean val) {
    setOption(9, val);
  }

  public void setOption10(boolean val) {
    setOption(10, val);
  }

  public void setOption11(boolean val) {
    setOption(11, val);
  }

  public void setOption12(boolean val) {
    setOption(12, val);
  }

  public void setOption13(boolean val) {
    setOption(13, val);
  }

  public void setOption14(boolean val) {
    setOption(14, val);
  }

  public void setOption15(boolean val) {
    setOption(15, val);
  }

  public void setOption16(boolean val) {
    setOption(16, val);
  }

  public void setOption17(boolean val) {
    setOption(17, val);
  }

  public void setOption08Secondary(boolean val) {
    setOption(18, val);
  }

  public void setFlagH(boolean val) {
    setOption(20, val);
  }

  public void setFlagI(boolean val) {
    setOption(21, val);
  }

  public void setFlagJ(boolean val) {
    setOption(22, val);
  }

  public void setFlagU(boolean val) {
    setOption(23, val);
  }

  public void setFlagY(boolean val) {
    setOption(24, val);
  }

  private boolean m_fromTemplate;

  private boolean m_showToolbar = true;

  private boolean m_embedded;

  private boolean m_saveable = true;

  private boolean m_enabled = true;

  public void setAutoPeriod(boolean auto) {
    setAutoTimePeriod(auto);
  }

  /** Marks the chart as made from a template. */
  public void setFromTemplate(boolean val) {
    m_fromTemplate = val;
  }

  public void setMultiGraph(boolean multi) {
    // Multi-graph means singleGraph is false, which makes getPrimaryGraph read the map instead of
    // the primaryGraph field.
    singleGraph = !multi;
  }

  public void setGraphSettings(List<TwsGraphSettings> graphs) {
    // Delegates to setGraphs(List), which rebuilds the map from each graph's a8() key.
    setGraphs(graphs);
  }

  public void setThumbnail(boolean val) {
    setThumbChart(val);
  }

  public void setReadOnly(boolean val) {
    a(val);
  }

  public void setRthOnly(boolean val) {
    setUseRth(val);
  }

  public void setShowToolbar(boolean val) {
    m_showToolbar = val;
  }

  /** Marks the chart as embedded in another view. */
  public void setEmbedded(boolean val) {
    m_embedded = val;
  }

  /** Whether the chart is saved with the workspace. */
  public void setSaveable(boolean val) {
    m_saveable = val;
  }

  public void setEnabled(boolean val) {
    m_enabled = val;
  }

  public TwsGraphSettings getPrimarySettings() {
    return getPrimaryGraph();
  }

  public TwsGraphSettings getGraphSettings() {
    return getPrimaryGraph();
  }

  /** True when the chart shows nothing yet: no main graph, or one with no contract. */
  public boolean isEmptyOrDefault() {
    TwsGraphSettings primary = getPrimaryGraph();
    // A chart with no primary graph, or with a primary graph whose getSymbol() is null, counts as
    // empty.
    return primary == null || primary.getSymbol() == null;
  }

  /** The title of the chart as its window shows it; the same as getTitle(). */
  public String getTitleText() {
    return getTitle();
  }

  /** Key of the chart's data in caches: its id, period and trading hours. */
  public String getCacheKey() {
    // For example, id 42 with regular hours gives "42:", then the period text, then ":rth";
    // getTimePeriod may resolve and cache the period during this call.
    return m_id + ":" + getTimePeriod() + ":" + (m_useRTH ? "rth" : "all");
  }

  /** Replaces the graphs with the given ones, each under its own key. */
  public void setGraphs(List<TwsGraphSettings> graphs) {
    TwsGraphSettingsMap map = new TwsGraphSettingsMap();
    for (TwsGraphSettings graph : graphs) {
      // Keys come from each graph's a8(); a later graph with an equal key replaces an earlier one,
      // and the new map replaces the old map rather than changing it.
      map.put(graph.a8(), graph);
    }
    setGraphs(map);
  }

  /** Sets the time period; AUTOMATIC switches to the automatic period. */
  public void setTimePeriod(TimePeriod period) {
    // Delegates to updatePeriod, which ignores other special periods and clears the bar inflation
    // after a change.
    updatePeriod(period);
  }

  public void setShowOutsideRth(boolean showOutsideRth) {
    setUseRth(!showOutsideRth);
  }

  public void setEditable(boolean editable) {
    a(!editable);
  }

  public void setShowScrollBar(boolean showScrollBar) {
    setShowVerticalScrollbar(showScrollBar);
  }

  public void setShowVolume(boolean val) {
    m_showVolume = val;
  }

  public void setShowTradeHistory(boolean val) {
    m_showTradeHistory = val;
  }

  public void setShowPriceAxis(boolean val) {
    m_showPriceAxis = val;
  }

  public void setShowTimeAxisLabels(boolean val) {
    m_showTimeAxisLabels = val;
  }

  public void setShowZoomControls(boolean val) {
    m_showZoomControls = val;
  }

  public void setShowDataWindow(boolean val) {
    m_showDataWindow = val;
  }

  public void setShowBidAsk(boolean val) {
    m_showBidAsk = val;
  }

  public void setAutoScale(boolean val) {
    m_autoScale = val;
  }

  public void setShowOrders(boolean val) {
    m_showOrders = val;
  }

  public void setShowPositions(boolean val) {
    m_showPositions = val;
  }

  public void setShowAlerts(boolean val) {
    m_showAlerts = val;
  }

  public void setShowStudies(boolean val) {
    m_showStudies = val;
  }

  public void setShowTimeline(boolean val) {
    m_showTimeline = val;
  }

  public void setUseRth(boolean useRTH) {
    this.m_useRTH = useRTH;
  }

  public void setTimeSales(boolean timeSales) {
    this.m_timeSales = timeSales;
  }

  public void setVisibleTime(long visibleTime) {
    this.visibleTime = visibleTime;
  }

  public void setSavedDomainStackSize(int savedDomainStackSize) {
    this.m_savedDomainStackSize = savedDomainStackSize;
  }

  public void setStackOffset(int stackOffset) {
    this.stackOffset = stackOffset;
  }

  public void setRangeLowerBound(double rangeLowerBound) {
    this.m_rangeLowerBound = rangeLowerBound;
  }

  public void setRangeUpperBound(double rangeUpperBound) {
    this.m_rangeUpperBound = rangeUpperBound;
  }

  public void setOwnerWindow(Window invoker) {
    ownerWindow = invoker;
  }

  public void setShowConstantBar(boolean showConstantBar) {
    this.m_showConstantBar = showConstantBar;
  }

  public void setNumberOfConstantBar(int numberOfConstantBar) {
    this.m_numberOfConstantBar = numberOfConstantBar;
  }

  public void setShowCrosshair(boolean showCrosshair) {
    this.m_showCrosshair = showCrosshair;
  }

  public void setShowChartTrader(boolean showChartTrader) {
    this.m_showChartTrader = showChartTrader;
  }

  public void setChartTraderMinimized(boolean chartTraderIsMinimized) {
    this.m_chartTraderIsMinimized = chartTraderIsMinimized;
  }

  public void setCollapseQuotePanel(boolean val) {
    m_collapseQuotePanel = val;
  }

  public void setSubChartDivider(int subChartDivider) {
    this.m_subChartDivider = subChartDivider;
  }

  public void setSubchartIcon(boolean subchartIcon) {
    this.m_subchartIcon = subchartIcon;
  }

  public void setLegacyFlag(final boolean val) {
    legacyFlag = val;
  }

  public void setShowTrades(boolean showTrades) {
    this.m_showTrades = showTrades;
  }

  public void setShowTradesAsShapes(ShowTradesAsShapes showTradesAsShapes) {
    this.m_showTradesAsShapes = showTradesAsShapes;
  }

  public void setShowDailyPnL(boolean showDailyPnL) {
    this.m_showDailyPnL = showDailyPnL;
  }

  public void setIntradayPeriod(TimePeriod time) {
    intradayPeriod = time;
  }

  public void setId(int value) {
    m_id = value;
  }

  /** The id shared with linked charts; 0 when none is assigned yet. */
  public int getLinkId() {
    return m_linkId;
  }

  public void setLinkId(int linkId) {
    m_linkId = linkId;
  }

  /** Whether the chart is linked to the charts sharing its link id. */
  public boolean isLinked() {
    return m_linked;
  }

  public void setLinked(boolean linked) {
    m_linked = linked;
  }

  public void setPinned(boolean pinned) {
    this.pinned = pinned;
  }

  public void setDirty(boolean val) {
    dirty = val;
  }

  public void setRightMargin(int rightMargin) {
    m_rightMargin = rightMargin;
  }

  public void setShowLabel(boolean val) {
    showLabel = val;
  }

  public void setWindowConfig(ChartWindowConfig val) {
    windowConfig = val;
  }

  public void setWindowVisible(boolean val) {
    windowVisible = val;
  }

  public void setColorScheme(ColorScheme val) {
    colorScheme = val;
  }

  public void setShowButtonsPanel(boolean showButtonsPanel) {
    this.m_showButtonsPanel = showButtonsPanel;
  }

  public void setShowLegend(boolean showLegend) {
    this.m_showLegend = showLegend;
  }

  public void setAutoShowLegend(boolean autoShowLegend) {
    m_autoShowLegend = autoShowLegend;
  }

  public void setShowNews(boolean showNews) {
    this.m_showNews = showNews;
  }

  public void setFitOnResize(boolean val) {
    fitOnResize = val;
  }

  public void setShowPriorClose(boolean showPriorClose) {
    this.m_showPriorClose = showPriorClose;
  }

  public void setShowQuotePanel(boolean showQuotePanel) {
    this.m_showQuotePanel = showQuotePanel;
  }

  public void setShowQuoteZone(boolean showQuoteZone) {
    this.m_showQuoteZone = showQuoteZone;
  }

  public void setShowBarZone(boolean showBarZone) {
    this.m_showBarZone = showBarZone;
  }

  public void setPositionIndicatorType(ChartWindowConfig$PositionIndicatorType val) {
    m_positionIndicatorType = val;
  }

  public void setShowPositionIndicator(boolean showPositionIndicator) {
    this.m_showPositionIndicator = showPositionIndicator;
  }

  @Override
  public void c(String templateName) {
    this.m_templateName = templateName;
  }

  public void setAutoTimePeriod(boolean autoTimePeriod) {
    this.m_autoTimePeriod = autoTimePeriod;
  }

  public void setShowVwapOnBar(boolean showVwapOnBar) {
    this.m_showVwapOnBar = showVwapOnBar;
  }

  public void setHighlightLast(boolean highlightLast) {
    this.m_highlightLast = highlightLast;
  }

  public void setHighlightBidAsk(boolean highlightBidAsk) {
    this.m_highlightBidAsk = highlightBidAsk;
  }

  public void setHighlightNavLast(boolean highlightNavLast) {
    this.m_highlightNavLast = highlightNavLast;
  }

  public void setHighlightNavBidAsk(boolean highlightNavBidAsk) {
    this.m_highlightNavBidAsk = highlightNavBidAsk;
  }

  public void setHighlightHighLow(boolean highlightHighLow) {
    this.m_highlightHighLow = highlightHighLow;
  }

  public void setHighlightCursorPrice(boolean highlightCursorPrice) {
    this.m_highlightCursorPrice = highlightCursorPrice;
  }

  public void setShowDividend(boolean showDividend) {
    this.m_showDividend = showDividend;
  }

  public void setShowCashDividendIndicator(boolean val) {
    this.m_showCashDividendIndicator = val;
  }

  public void setEnableOrderLabel(boolean enableOrderLabel) {
    this.m_enableOrderLabel = enableOrderLabel;
  }

  public void setThumbChart(boolean val) {
    m_thumbChart = val;
  }

  public void setTradingViewChart(boolean tradingViewChart) {
    this.m_tradingViewChart = tradingViewChart;
  }

  public void setDaylineup(boolean daylineup) {
    this.m_daylineup = daylineup;
  }

  public void setShowPriceChange(boolean showPriceChange) {
    this.m_showPriceChange = showPriceChange;
  }

  public void setMeetingTime(long meetingTime) {
    this.m_meetingTime = meetingTime;
  }

  public void setLogPriceAxis(boolean logPriceAxis) {
    this.m_logPriceAxis = logPriceAxis;
  }

  public void setLocked(boolean isLocked) {
    this.locked = isLocked;
  }

  public void setShowCompact(boolean show) {
    showCompact = show;
  }

  public void setFitStudies(boolean fitStudies) {
    m_fitStudies = fitStudies;
  }

  public void setShowVerticalScrollbar(boolean showVerticalScrollbar) {
    m_showVerticalScrollbar = showVerticalScrollbar;
  }

  public void setAdjustForDividends(boolean adjustForDividends) {
    m_adjustForDividends = adjustForDividends;
  }

  public void setShowEstimatedPriceRange(boolean showEstimatedPriceRange) {
    this.m_showEstimatedPriceRange = showEstimatedPriceRange;
  }

  public void setMarkTime(long markTime) {
    this.m_markTime = markTime;
  }

  public void setNearTime(long nearTime) {
    this.m_nearTime = nearTime;
  }

  @Override
  public void d(String extraLabel) {
    this.m_timeAxisExtraLabel = extraLabel;
  }

  public void setEprStdDevCount(StdDevCount eprStdDevCount) {
    this.m_eprStdDevCount = eprStdDevCount;
  }

  public void setContractIdentifier(ContractEditor$ID id) {
    contractIdentifier = id;
  }

  public void setFlavor(ChartFlavor val) {
    m_flavor = val;
  }

  public void setAccountApi(rallero.api.AccountApi val) {
    accountApi = val;
  }

  public void setExtraParams(Map<String, List<Object>> extraParams) {
    this.extraParams = extraParams;
  }

  public void setExtraNumber(Number value) {
    extraNumber = value;
  }

  public void setUseTopDataVolUpdates(boolean val) {
    m_useTopDataVolUpdates = val;
  }

  public void setExtraInteger(Integer value) {
    extraInteger = value;
  }

  public void setExtraFlag(final boolean extraFlag) {
    this.extraFlag = extraFlag;
  }

  public void setExtraLong(final long value) {
    extraLong = value;
  }

  public void setExtraEnabled(boolean val) {
    extraEnabled = val;
  }

  public void setShowTitle(boolean m_showTitle) {
    this.showTitle = m_showTitle;
  }

  public void setShowPrimaryGraph(boolean val) {
    showPrimaryGraph = val;
  }

  public void setShowAxis(boolean showAxis) {
    this.showAxis = showAxis;
  }

  public void setShowGrid(boolean showGrid) {
    this.showGrid = showGrid;
  }

  public void setAllowZeroFeeValue(boolean allowZeroFeeValue) {
    this.m_allowZeroFeeValue = allowZeroFeeValue;
  }

  /**
   * Indicates that the chart is printing.
   */
  public void setPrinting(boolean printing) {
    m_isPrinting = printing;
  }

  public void setSubchartGroupId(int id) {
    m_subchartGroupId = id;
  }

  /** indicates if the subchart group ID has stored preference */
  public void setHasSubchartGroupStored(boolean hasSubchartGroupStored) {
    m_hasSubchartGroupStored = hasSubchartGroupStored;
  }

  public void applyToAllGraphs(boolean shifted) {
    for (TwsGraphSettings graph : getGraphs().values()) {
      graph.u(shifted);
    }
  }

  // Graph Settings
  public void setArrowType(TwsChartAnnotation.ArrowType arrowType) {
    this.arrowType = arrowType;
  }

  /**
   * Sets trend line annotations of the window that matches the share mode.
   * @param mode Share Mode of the chart.
   * @param annotations annotations to be set
   */
  public void setAnnotations(TrendlineShareMode mode, TwsListOfAnnotations annotations) {
    annotationsFor(mode).clear();
    if (annotations == null) {
      return;
    }
    annotationsFor(mode).addAll(annotations);
  }

  /**
   * Sets axis markers of the window that matches the share mode.
   * @param mode Share Mode of the chart
   * @param axisMarkers axis markers to be set
   */
  public void setMarkers(TrendlineShareMode mode, TwsListOfMarkers axisMarkers) {
    markersFor(mode).clear();
    if (axisMarkers == null) {
      return;
    }
    markersFor(mode).addAll(axisMarkers);
  }

  public void setTextAnnotations(TwsListOfTextAnnotations textAnnotations) {
    this.m_textAnnotations = textAnnotations == null ? null : textAnnotations;
  }

  /**
   * @return true if this chart is trading view charts
   */
  public boolean isTradingViewChart() {
    // Side effect: a chart flagged as TradingView but with no flavor gets the TRADINGVIEW flavor
    // here, which then governs every flavor-gated getter.
    if (m_flavor == null && m_tradingViewChart) {
      m_flavor = ChartFlavor.TRADINGVIEW;
    }
    return m_tradingViewChart;
  }

  /**
   * @return true if this chart is thumbnail type
   */
  public boolean isThumbChart() {
    // Same lazy fill as isTradingViewChart, using the THUMBNAIL flavor; isShowSlider calls this
    // first.
    if (m_flavor == null && m_thumbChart) {
      m_flavor = ChartFlavor.THUMBNAIL;
    }
    return m_thumbChart;
  }

  public boolean isShowSlider() {
    // resolves the flavor from the thumbnail flag first
    isThumbChart();
    // Without any flavor the slider is shown.
    return m_flavor != null ? m_flavor.showSlider() : true;
  }

  // ------------------------------------------------------------------------
  // --- Constructors
  // ------------------------------------------------------------------------

  /**
   * Default constructor.
   */
  public TwsChartSettings() {
  }

  /**
   * Chart constructor.
   *
   * @param g
   *          a graph
   * @param from
   *          time
   * @param to
   *          time
   * @param rth
   *          regular trading hours
   * @param title
   *          notes
   */
  public TwsChartSettings(TwsGraphSettings g, CalendarDate from, CalendarDate to, boolean rth, String title) {
    // Charts built through this constructor are always single-graph charts.
    this(g, from, to, rth, title, true);
  }

  private TwsChartSettings(TwsGraphSettings g, CalendarDate from, CalendarDate to, boolean rth, String title, boolean single) {
    super();
    singleGraph = single;
    m_dateAndTimeFrom = JtsCalendarWrapper.a(m_dateAndTimeFrom, from);
    m_dateAndTimeTo = JtsCalendarWrapper.a(m_dateAndTimeTo, to);
    m_useRTH = rth;
    // The title argument is stored in notes, not in m_title, so getTitle keeps returning its
    // default.
    notes = title;
    primaryGraph = g;
    // The graph is also put into the map under its a8() key, so map-based methods such as
    // hasDualAxis see it too.
    m_graphs.put(g.a8(), g);
    // Each chart built this way gets a fresh id; the no-argument constructor leaves the id at 0.
    assignNewId();
  }

  /**
   * Removes graphs that do not match the primary graph's settings; the kept graphs get the current time period.
   */
  public void removeUnmatchedGraphs() {
    // Requires a primary graph; the filter, contract and symbols used below are all taken from it.
    TwsGraphSettings matched = getPrimaryGraph();
    ColumnFilter matchDataType = matched.n();
    Contract2 contract = matched.bf();
    Set mainSyms = matched.o();
    // When this holds, the registry query below runs with alwaysMatch set.
    boolean alwaysMatch =
        MarketDataUnitGate.a(contract, matchDataType, MarketDataUnit.DEFAULT_PLOT_MIDPOINT)
            || SettingsRegistry.b(contract);
    SettingsMatch query =
        SettingsRegistry.a(new SettingsQuery(matchDataType)
          .a(contract)
          .a(mainSyms), true, alwaysMatch);
    // An explicit iterator lets keys.remove() drop entries during the walk without a
    // ConcurrentModificationException.
    Iterator<GraphKey> keys = m_graphs.keySet().iterator();
    while (keys.hasNext()) {
      GraphKey gk = keys.next();
      TwsGraphSettings settings = m_graphs.a(gk);
      // A graph is removed only if it is not the primary, its key's setting is not among the
      // query's settings, and the primary's filter is not ColumnFilter.c_2; with c_2, every graph
      // stays.
      if (settings != matched && !DataSetting.a(query.b(), gk.b_11()) && matchDataType != ColumnFilter.c_2) {
        keys.remove();
      } else {
        // Every kept graph, the primary included, gets the current period, which getTimePeriod
        // resolves first if needed.
        settings.a(getTimePeriod());
      }
    }
  }

  // ------------------------------------------------------------------------
  // --- Save, restore and deletion methods
  // ------------------------------------------------------------------------
  /**
   * Clears the template name when the step or the time period differs from the given ones.
   */
  public static boolean shouldClearTemplate(TwsChartSettings settings, TimePeriod newTimePeriod,
      HowToShow newHowToShow) {

    boolean isCleared = false;
    if (StringUtils.e(settings.getStoredTemplateName())) {
      // Compares the primary graph's step with the new one by identity.
      boolean howToShowUpdated = settings.getPrimaryGraph().bw() != newHowToShow;
      // The period counts as changed when an automatic chart gets a non-AUTOMATIC period, or when
      // a fixed chart gets a period not equal to its current one; an automatic chart given
      // AUTOMATIC keeps its template.
      boolean timeRangeUpdated =
          (settings.isAutoTimePeriod() && newTimePeriod != TimePeriod.AUTOMATIC)
              || (settings.isAutoTimePeriod()
              ? false
              : !settings.getTimePeriod().equals(newTimePeriod));

      if (howToShowUpdated || timeRangeUpdated) {
        jutils.LogUtils.a(TwsChartSettings.class, ChartLogWriter.DebugArea.CHARTS, Level.FINER,
            "chart template name removed",
            settings.getStoredTemplateName(), settings);
        // The name is saved as the last template name before it is cleared, so getLastTemplateName
        // still reports it.
        settings.m_lastTemplateName = settings.getStoredTemplateName();
        settings.c((String) null);
        isCleared = true;
      }
    }
    return isCleared;
  }

  public void clearTemplateIfChanged(TwsGraphSettingsMap oldGraphs) {
    if (StringUtils.e(m_templateName) && oldGraphs != null) {
      boolean isCleared = false;
      // Keys are unique within a map, so equal size plus every new key present in the old map
      // means the key sets are equal. For example, old {A, B} and new {A, C} clears the name
      // because C is missing; changes inside a graph kept under the same key do not clear it.
      if (m_graphs.size() != oldGraphs.size()) {
        isCleared = true;
      } else {
        for (GraphKey newGraphKey : m_graphs.keySet()) {
          TwsGraphSettings oldGraphSettings = oldGraphs.a(newGraphKey);
          if (oldGraphSettings == null) {
            isCleared = true;
            break;
          }
        }
      }
      if (isCleared) {
        jutils.LogUtils.a(TwsChartSettings.class, ChartLogWriter.DebugArea.CHARTS, Level.FINER,
            oldGraphs.e(),
            "chart template name is removed due to graph change",
            m_templateName);
        m_lastTemplateName = m_templateName;
        m_templateName = null;
      }
    }
  }

  // ------------------------------------------------------------------------
  // --- Getters
  // ------------------------------------------------------------------------
  /**
   * Getter for property m_maxTimePeriod. When this method is called for the
   * first time, a default value will be used.
   *
   * @return TimePeriodData
   */
  public TimePeriodData getMaxTimePeriod() {
    if (m_maxTimePeriod == null) {
      m_maxTimePeriod = TimePeriodData.d();
    }
    return m_maxTimePeriod;
  }

  /**
   * Returns the HowToShow step setting of the chart
   *
   * @return step setting
   */
  public HowToShow getPrimaryStep() {
    TwsGraphSettings bs = getPrimaryGraph();
    return bs == null ? null : bs.bw();
  }

  public boolean hasAlternateSettings() {
    // The al setting is looked up first; aj is tried only when al is absent.
    DataSetting e = findGraphBySetting(SettingsRegistry.al);

    if (e == null) {
      e = findGraphBySetting(SettingsRegistry.aj);
      return e != null;
    }
    return true;
  }

  public boolean hasAuxSettings() {
    DataSetting e = findGraphBySetting(SettingsRegistry.au);
    return e != null;
  }

  public boolean isOnVisibleRange() {
    return isPeriodQueryable(getTimePeriod(), getPrimaryGraph().av(), getPrimaryGraph()
      .b(getContext()));
  }

  /**
   * All five checks must pass; the first failing one returns false, and the last two consult the
   * client context.
   */
  public static boolean isPeriodQueryable(TimePeriod period, DataSetting history, EdtTask parameters) {
    if (!period.i()) {
      return false;
    }
    if (!history.o()) {
      return false;
    }
    if (!CriteriaKey.a(parameters, CriteriaKey.m)) {
      return false;
    }
    if (!getContext().b4().O().u()) {
      return false;
    }
    return !getContext().H();
  }

  public String getTemplateName() {
    return templateKeyOf(m_templateName);
  }

  public String getLastTemplateName() {
    return templateKeyOf(m_lastTemplateName);
  }

  private static String templateKeyOf(String templateName) {
    // Null stays null; any other name is converted through ChartWindowConfig.i_3.
    return (templateName == null) ? null : ChartWindowConfig.i_3(templateName);
  }

  /** Clear the bar inflation value that's stored. */
  public void clearBarInflate() {
    m_barInflate = null;
  }

  public int getBarInflate() {
    // Lazy load keyed by the primary step's a() value and the period, with AUTOMATIC used for
    // automatic charts; when the config has no entry, the default 1 is cached. Requires
    // windowConfig and a primary graph.
    if (m_barInflate == null) {
      ChartWindowConfig config = windowConfig;
      int s = getPrimaryGraph().bw().a();
      TimePeriod tp = isAutoTimePeriod() ? TimePeriod.AUTOMATIC : getTimePeriod();
      m_barInflate = config.a(s, tp);

      if (m_barInflate == null) {
        m_barInflate = defaultBarInflate();
      }
    }
    return m_barInflate;
  }

  public static int defaultBarInflate() {
    return ONE;
  }

  public void setBarInflate(int inflate) {
    m_barInflate = inflate;
    // Storing the default 1 calls config.b with the key instead of writing the value; any other
    // value is written through config.a. The field is updated in both cases.
    if (inflate == ONE) {
      ChartWindowConfig config = windowConfig;
      int s = getPrimaryGraph().bw().a();
      TimePeriod tp = isAutoTimePeriod() ? TimePeriod.AUTOMATIC : getTimePeriod();
      config.b(s, tp);
      return;
    }
    ChartWindowConfig config = windowConfig;
    int s = getPrimaryGraph().bw().a();
    TimePeriod tp = isAutoTimePeriod() ? TimePeriod.AUTOMATIC : getTimePeriod();
    config.a(s, tp, inflate);
  }

  // ------------------------------------------------------------------------
  // --- Queries
  // ------------------------------------------------------------------------

  public TimePeriod getTimePeriod() {
    // A pending period takes precedence over the resolved one; see currentPeriod.
    return currentPeriod(false);
  }

  public boolean consumePendingPeriod() {
    // Reports whether a period was queued and drops it, so later reads fall back to the resolved
    // period.
    boolean acquired = pendingPeriod != null;
    pendingPeriod = null;
    return acquired;
  }

  private TimePeriod currentPeriod(boolean quiet) {
    TimePeriod s = getPendingPeriod();
    if (s == null) {
      // Resolution runs only when nothing is queued.
      s = resolveAutoPeriod(quiet);
    }
    return s;
  }

  public TimePeriod getPendingPeriod() {
    return pendingPeriod;
  }

  /**
   * The period the chart shows: the pending one, else the resolved one; a quiet call resolves
   * without caching or logging (see resolveAutoPeriod).
   */
  public TimePeriod resolveTimePeriod(boolean quiet) {
    return currentPeriod(quiet);
  }

  public TimePeriod resolveAutoPeriod(boolean quiet) {
    // The cache is checked first; once it is set, the stored fields are not read again until
    // setPeriod replaces it.
    TimePeriod s = resolvedPeriod;
    if (s == null) {
      boolean auto = m_autoTimePeriod;
      if (auto) {
        // The automatic case is cached only on non-quiet calls; a quiet call still returns
        // AUTOMATIC.
        s = TimePeriod.AUTOMATIC;
        if (!quiet) {
          resolvedPeriod = s;
        }
      } else {
        int p = m_timePeriod;
        // A non-negative stored id selects a registered period through TimePeriods.forId.
        if (p >= 0) {
          s = TimePeriods.forId(m_timePeriod);
        } else {
          int n = m_timePeriodCount;
          // With a count above 0 and a name that StringUtils.e accepts, TimeScale.d looks up the
          // scale. For example, a count of 3 gives a period of 3 units of that scale; an unknown
          // name leaves s null, and a name StringUtils.e rejects gives the default.
          if (n > 0) {
            if (StringUtils.e(m_timePeriodName)) {
              TimeScale scale = TimeScale.d(m_timePeriodName);
              if (scale != null) {
                s = TimePeriod.a(m_timePeriodCount, scale);
              }
            } else {
              s = getDefaultPeriod();
            }
          } else {
            s = getDefaultPeriod();
          }
        }
        // An unresolvable setting falls back to the default period only on non-quiet calls, after
        // a warning; a quiet call returns null here.
        if (s == null) {
          if (!quiet) {
            jutils.LogUtils.a(TwsChartSettings.class, ChartLogWriter.DebugArea.CONFIG, Level.WARNING,
              "Invalid time period, using default",
              m_timePeriod, m_timePeriodCount, m_timePeriodName);
            s = getDefaultPeriod();
          }
        }
        if (!quiet) {
          // Writes the result back through setPeriod, which normalises the stored fields, caches
          // the result and clears the intraday and secondary periods. The first non-quiet read
          // after loading therefore drops any such period set earlier.
          applyPeriod(s);
        }
      }
    }
    return s;
  }

  private TimePeriod getDefaultPeriod() {
    // Multi-graph charts with a window config use its cf() period unless getContext().c9() holds;
    // every other chart defaults to one day.
    if (!singleGraph && !getContext().c9() && windowConfig != null) {
      return windowConfig.cf();
    }
    return TimePeriod.a(1, TimeScale.DAY);
  }

  // ------------------------------------------------------------------------
  // --- Setters
  // ------------------------------------------------------------------------

  @Override
  public void f(String name) {
    // Takes the name off the hidden sub plot list; a name not on the list is left alone.
    if (getHiddenSubplotNames().contains(name)) {
      getHiddenSubplotNames().remove(name);
    }
  }

  @Override
  public void g(String name) {
    // Adds the name only once; a second call with the same name leaves the list unchanged.
    if (!getHiddenSubplotNames().contains(name)) {
      getHiddenSubplotNames().add(name);
    }
  }

  public void updatePeriod(TimePeriod newt) {
    // special periods other than automatic and max are ignored
    if (TimePeriod.b(newt) && newt != TimePeriod.AUTOMATIC && newt != TimePeriod.MAX) {
      return;
    }
    // Any period other than AUTOMATIC turns automatic mode off before it is applied.
    boolean autoPeriod = newt == TimePeriod.AUTOMATIC;
    setAutoTimePeriod(autoPeriod);
    // The bar inflation is cleared only when setPeriod reports a change, so the next read loads it
    // from the config for the new period.
    if (!autoPeriod && applyPeriod(newt)) {
      clearBarInflate();
    }
  }

  public boolean applyPeriod(TimePeriod period) {
    return setPeriod(period, false);
  }

  public boolean setPeriod(TimePeriod period, boolean queue) {

    // Computed before either field is overwritten, so it compares the new period against the
    // pending and resolved periods as they were before this call.
    boolean changed = !StringUtils.a(StringUtils.g(new TimePeriod[] {pendingPeriod, resolvedPeriod}),
        (Object) period);
    if (queue) {
      // A queued period is held only in pendingPeriod; the persisted fields and resolvedPeriod
      // keep their old values.
      pendingPeriod = period;
    } else {
      if (TimePeriod.MAX == period) {
        // MAX is stored with both numbers at Integer.MAX_VALUE and its toString() as the name.
        m_timePeriod = Integer.MAX_VALUE;
        m_timePeriodCount = Integer.MAX_VALUE;
        m_timePeriodName = period.toString();
      } else if (TimePeriod.b(period)) {
        // Periods for which TimePeriod.b holds clear the id, the count and the name.
        m_timePeriod = -1;
        m_timePeriodCount = 0;
        m_timePeriodName = "";
      } else if (period.a_11() >= 0) {
        // A period with a non-negative a_11() is stored by that id alone.
        m_timePeriod = period.a_11();
        m_timePeriodCount = 0;
        m_timePeriodName = "";
      } else {
        // Any other period stores its g_3() count and the plural name of its scale, which
        // resolveAutoPeriod turns back into a period through TimeScale.d.
        m_timePeriod = -1;
        m_timePeriodCount = period.g_3();
        m_timePeriodName = period.f().getPluralName();
      }
      resolvedPeriod = period;
    }
    // Runs for queued and immediate periods alike.
    secondaryPeriod = intradayPeriod = null;
    return changed;
  }

  public TimePeriod getIntradayPeriod() {
    // Falls back to the chart period when no intraday period is set; getSecondaryPeriod in turn
    // falls back to this.
    return intradayPeriod != null ? intradayPeriod : getTimePeriod();
  }

  public TimePeriod getSecondaryPeriod() {
    return secondaryPeriod != null ? secondaryPeriod : getIntradayPeriod();
  }

  public void setSecondaryPeriod(TimePeriod tp) {
    // remember the auto flag so it can be restored when the secondary period is cleared
    if (tp != null) {
      // Only the first non-null call saves the flag. For example, auto is true and P1 is set (true
      // is saved); auto later turns false and P2 is set (nothing saved); clearing then restores
      // true.
      if (secondaryPeriod == null) {
        savedAutoTimePeriod = isAutoTimePeriod();
      }
    } else if (secondaryPeriod != null) {
      // Clearing when no secondary period was set leaves the flag untouched.
      m_autoTimePeriod = savedAutoTimePeriod;
    }
    secondaryPeriod = tp;
  }

  public BarReplacementMap getReplacedDataMap() {
    if (m_replacedDataMap == null) {
      m_replacedDataMap = new BarReplacementMap();
    }
    return m_replacedDataMap;
  }

  private ListOfStrings m_additionalIndexConids;

  public void setAdditionalIndexConids(ListOfStrings val) {
    m_additionalIndexConids = val;
  }

  public ListOfStrings getAdditionalIndexConids() {
    // Created empty on first access and kept, so callers never receive null.
    if (m_additionalIndexConids == null) {
      m_additionalIndexConids = new ListOfStrings();
    }
    return m_additionalIndexConids;
  }

  private ListOfStrings m_hiddenSubplotNames;

  public ListOfStrings getHiddenSubplotNames() {
    if (m_hiddenSubplotNames == null) {
      m_hiddenSubplotNames = new ListOfStrings();
    }
    return m_hiddenSubplotNames;
  }

  /**
   * Heights for sub-plots
   */
  private SubPlotHeightMap m_subPlotHeight = new SubPlotHeightMap();

  private SubPlotHeightMap getSubPlotHeightMap() {
    // Recreated when loading left it null.
    if (m_subPlotHeight == null) {
      m_subPlotHeight = new SubPlotHeightMap();
    }
    return m_subPlotHeight;
  }

  // ------------------------------------------------------------------------
  // --- Graph query methods
  // ------------------------------------------------------------------------

  public boolean isPrimaryDataShown() {
    // Requires a primary graph; a null step counts as not shown.
    HowToShow how = getPrimaryGraph().bw();
    return (how != null) ? how.l() : false;
  }

  private boolean isShowRawBars() {
    if (hasAnyVisibleGraph() || hasAnyConstantBar()) {
      return false;
    }
    Integer value = extraInteger;
    // The Integer is unboxed for the comparison, so any Integer holding 1 matches, not only a
    // cached instance.
    return value == null || value == ONE;
  }

  /**
   * Stops at the first graph whose B() is true.
   */
  private boolean hasAnyConstantBar() {
    boolean isConstant = false;
    for (TwsGraphSettings st : m_graphs.values()) {
      isConstant = st.B();
      if (isConstant) {
        break;
      }
    }
    return isConstant;
  }

  /**
   * @return whether the primary graph contains config flag.
   */
  public boolean hasPrimaryConfigFlag() {
    TwsGraphSettings gs = getPrimaryGraph();
    return gs == null ? false : gs.aV();
  }

  /**
   * @return true whether the primary graph has a config flag or a label.
   */
  public boolean hasAnyFlag() {
    return hasPrimaryConfigFlag() || hasPrimaryLabel();
  }

  /**
   * @return whether the primary graph contains labels.
   */
  public boolean hasPrimaryLabel() {
    TwsGraphSettings gs = getPrimaryGraph();
    return gs == null ? false : gs.aX();
  }

  public boolean hasPrimaryA() {
    TwsGraphSettings gs = getPrimaryGraph();
    return gs == null ? false : gs.A();
  }

  /**
   * @return true if any graph uses the dual axis
   */
  public boolean hasDualAxis() {
    for (TwsGraphSettings gs : m_graphs.values()) {
      if (gs.aa() == TwsGraphSettings.AxisSelection.DUAL) {
        return true;
      }
    }
    return false;
  }

  /**
   * Check if the given {@code history} setting is found in any of the graphs on the chart. The first result is a
   * "winner"
   *
   * @param history setting to search for
   * @return setting of the graph with the given history, null if none
   */
  public DataSetting findGraphBySetting(DataSetting history) {
    for (TwsGraphSettings graph :  m_graphs.values()) {
      // Compares the settings' m() values through StringUtils.a and returns the graph's own
      // setting object, which need not be the argument itself.
      if (StringUtils.a(graph.av().m(), history.m())) {
        return graph.av();
      }
    }
    return null;
  }

  /**
   * Provides all historical settings active on the chart as an array.
   *
   * @return not-null array of settings
   */
  public DataSetting[] getDistinctSettings() {
    // The HashSet drops duplicates, so the order of the returned array is not defined.
    Set<DataSetting> distinct = new HashSet<DataSetting>();
    for (TwsGraphSettings graph : m_graphs.values()) {
      distinct.add(graph.av());
    }
    return distinct.toArray(new DataSetting[distinct.size()]);
  }

  /**
   * Check if a given contract is present on the chart. The iteration will check all members of a possible group
   * contract.
   *
   * @param contract contract to search for
   * @return true if contract is found
   */
  public boolean containsContract(Contract2 contract) {
    for (Contract2 parent : getDistinctContracts()) {
      if (!parent.aB()) {
        // Plain contracts match only by identity; contracts for which aB() holds are searched
        // through each of their aD() components instead.
        if (parent == contract) {
          return true;
        }
        continue;
      }
      for (int ix = 0; ix < parent.aD().a(); ++ix) {
        Contract2 component = parent.aD().a(ix).q();
        if (component == contract) {
          return true;
        }
      }
    }
    return false;
  }

  public LinkedHashSet<Contract2> getDistinctContracts() {
    // Insertion order puts the primary graph's contract first; the loop visits the primary again,
    // and the set ignores it if it is equal.
    LinkedHashSet<Contract2> distinct = new LinkedHashSet<Contract2>();
    TwsGraphSettings main = getPrimaryGraph();
    if (main != null) {
      distinct.add(main.a(getContext()));
    }
    for (TwsGraphSettings graph : m_graphs.values()) {
      distinct.add(graph.a(getContext()));
    }
    return distinct;
  }

  /** Largest range margin a plot adds around its data; Double.MAX_VALUE for no limit. */
  private double m_maxMargin = Double.MAX_VALUE;

  public double getMaxMargin() {
    return m_maxMargin;
  }

  public void setMaxMargin(double maxMargin) {
    m_maxMargin = maxMargin;
  }

  /** Layout weights of the chart's named sub plots, e.g. "Volume". */
  private java.util.Map<String, Integer> m_plotWeights;

  /** The layout weight of the named sub plot; 1 when none was set. */
  public int getPlotWeight(String plotName) {
    // For example, with no weights set or a null name the result is 1; after
    // setPlotWeight("Volume", 3), getPlotWeight("Volume") gives 3.
    if (m_plotWeights == null || plotName == null) {
      return 1;
    }
    Integer weight = m_plotWeights.get(plotName);
    return weight == null ? 1 : weight;
  }

  public void setPlotWeight(String plotName, int weight) {
    if (m_plotWeights == null) {
      m_plotWeights = new java.util.HashMap<>();
    }
    m_plotWeights.put(plotName, weight);
  }

  private boolean m_showTargetPrice;

  /** Whether the target price panel is shown with the chart. */
  public boolean showTargetPrice() {
    return m_showTargetPrice;
  }

  public void setShowTargetPrice(boolean show) {
    m_showTargetPrice = show;
  }

  private boolean m_useRalroLia;

  /** Whether the chart runs on the liquid-charts session, whose time period it then uses. */
  public boolean useRalroLia() {
    return m_useRalroLia;
  }

  public void setUseRalroLia(boolean use) {
    m_useRalroLia = use;
  }

  public int getSubPlotHeight(String name) {
    return getSubPlotHeightMap().get(name);
  }

  public void setSubPlotHeight(String name, int height) {
    getSubPlotHeightMap().put(name, height);
  }

  @Override
  public void i(String name) {
    getSubPlotHeightMap().remove(name);
  }

  public SubPlotHeightMap copySubPlotHeights() {
    // A new map filled with putAll, so putting or removing entries in either map later leaves the
    // other map's entries unchanged.
    SubPlotHeightMap result = new SubPlotHeightMap();
    result.putAll(getSubPlotHeightMap());
    return result;
  }

  public boolean isVolumeShown(String name) {
    boolean isVolume = VOLUME_NAME.equals(name);
    for (TwsGraphSettings s : m_graphs.values()) {
      // A graph counts when bl() and E() hold and its a4().b().m().a() name equals the given name;
      // for the name "Volume", any graph with aQ() also counts.
      if (s.bl() && s.E() && StringUtils.a(name, s.a4().b().m().a())) {
        return true;
      }
      if (isVolume && s.aQ()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Setting x and y makes isSubchartDetached true; setting all four values makes
   * isSubchartRegionSet true.
   */
  public void setSubChartBounds(int x, int y, int width, int height, boolean icon) {
    m_subChartLocationX = x;
    m_subChartLocationY = y;
    m_subChartWidth = width;
    m_subChartHeight = height;
    m_subchartIcon = icon;
  }

  public boolean isSubchartRegionSet() {
    // Integer.MAX_VALUE marks each of the four values as unset; if any one is still unset, the
    // result is false.
    boolean result =
        !(m_subChartLocationX == Integer.MAX_VALUE
            || m_subChartLocationY == Integer.MAX_VALUE
            || m_subChartWidth == Integer.MAX_VALUE
            || m_subChartHeight == Integer.MAX_VALUE);
    return result;
  }

  public boolean isEmptyChart() {
    // Only multi-graph charts that have a start date and no extraInteger qualify.
    return !b_13() && getDateAndTimeFrom() != null && !hasExtraInteger();
  }

  public boolean hasSecondaryPeriod() {
    // Single-graph charts never report a secondary period.
    return singleGraph ? false : secondaryPeriod != null;
  }

  public boolean hasTimeRange() {
    // Only automatic charts qualify, and only when TimePeriod.b holds for both intradayPeriod and
    // resolvedPeriod.
    return isAutoTimePeriod()
        ? TimePeriod.b(intradayPeriod) && TimePeriod.b(resolvedPeriod)
        : false;
  }

  public boolean hasExtraInteger() {
    return extraInteger != null;
  }

  // ------------------------------------------------------------------------
  // --- Object methods
  // ------------------------------------------------------------------------

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof TwsChartSettings)) {
      return false;
    }
    TwsChartSettings other = (TwsChartSettings) obj;
    // The automatic flag is compared first, and the period only for fixed charts, so two automatic
    // charts are equal whatever periods they cached.
    if (m_autoTimePeriod != other.isAutoTimePeriod()) {
      return false;
    }
    // getTimePeriod may resolve the period of either object and write it back, so a first equals
    // call can change stored fields.
    if (!m_autoTimePeriod && !getTimePeriod().equals(other.getTimePeriod())) {
      return false;
    }
    return m_dynamicOrStatic == other.isDynamicOrStatic()
        && m_alwaysOnTop == other.isAlwaysOnTop()
        && isUseRth() == other.isUseRth()
        && m_updateLine == other.isUpdateLine()
        && m_forceUserTimeZone == other.isForceUserTimeZone()
        && m_showConstantBar == other.m_showConstantBar
        && (!m_showConstantBar || m_numberOfConstantBar == other.m_numberOfConstantBar)
        && m_adjustForDividends == other.m_adjustForDividends
        && m_showDailyPnL == other.m_showDailyPnL;
  }

  @Override
  public int hashCode() {
    // Each flag sets its own bit, over the same fields equals compares; for example, automatic and
    // dynamic alone give 1 | 2 = 3.
    int h = (m_autoTimePeriod ? 1 : 0)
        | (m_dynamicOrStatic ? 2 : 0)
        | (m_alwaysOnTop ? 4 : 0)
        | (isUseRth() ? 8 : 0)
        | (m_updateLine ? 16 : 0)
        | (m_forceUserTimeZone ? 32 : 0)
        | (m_showConstantBar ? 64 : 0)
        | (m_adjustForDividends ? 128 : 0)
        | (m_showDailyPnL ? 256 : 0);
    // With constant bars on, the count is mixed in: h = 3 | 64 = 67 with 5 bars gives 67 + 155 =
    // 222. The period is left out, so objects that are equal still get equal hashes.
    return m_showConstantBar ? h + 31 * m_numberOfConstantBar : h;
  }

  public TwsChartSettings copyChart() {
    try {
      // Object.clone copies fields by reference, so the clone shares m_graphs, the annotation maps
      // and rangeStack with this chart until they are replaced.
      TwsChartSettings clone = (TwsChartSettings) super.clone();
      // The clone gets id 0, not the source chart's id.
      clone.resetId();
      return clone;
    } catch (Exception e) {
      // Any failure yields null instead of an exception; clone() relies on this as well.
      return null;
    }
  }

  public TwsChartSettings copyWithGraphs() {
    TwsChartSettings chartSettings = copyChart();
    // The clone's graph map is replaced with getGraphs().d() instead of the reference Object.clone
    // copied.
    chartSettings.setGraphs(getGraphs().d());
    return chartSettings;
  }

  // ------------------------------------------------------------------------
  // --- INTERNAL
  // ------------------------------------------------------------------------

  public boolean shouldShowGraph(TwsGraphSettings graphSettings) {
    TwsGraphSettings primary = getPrimaryGraph();
    // No graph is shown while the primary has a config flag or a label, is missing, or has a
    // non-null t().
    if (hasAnyFlag() || primary == null || primary.t() != null) {
      return false;
    }
    return matchesIndicatorName(graphSettings) || matchesSubplotName(graphSettings);
  }

  public boolean isAnyGraphMatched(TwsGraphSettings graphSettings) {
    // Only graphs with E() are tested; a match needs a sub plot name match without an indicator
    // name match.
    return graphSettings.E() ? !matchesIndicatorName(graphSettings)
        && matchesSubplotName(graphSettings) : false;
  }

  private boolean matchesIndicatorName(TwsGraphSettings graphSettings) {
    boolean result = false;
    // Uses the first line of the graph's a4().h(...) result.
    String gsName = graphSettings.a4().h(graphSettings)[0].a();
    for (TwsGraphSettings settings : m_graphs.values()) {
      // Only graphs with E() are compared by name; the loop ends at the first match.
      result = settings.E();
      if (result) {
        result = StringUtils.a(gsName, settings.a4().h(settings)[0].a());
        if (result) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  public boolean matchesSubplotName(TwsGraphSettings graphSettings) {
    boolean isMatched = false;
    String subplotName = graphSettings.a4().h(graphSettings)[0].b();
    for (TwsGraphSettings settings : m_graphs.values()) {
      // Asks each graph's u(...) with the b() name of the first line; the first true answer wins.
      isMatched = settings.u(subplotName);
      if (isMatched) {
        return true;
      }
    }
    return isMatched;
  }

  /**
   * Tests if any visible graph points at {@code graphSettings} as its hosting subplot.
   *
   * @param graphSettings candidate host graph
   * @return {@code true} if this chart uses {@code graphSettings} as a subplot host
   */
  public boolean matchesVisibleSubplot(TwsGraphSettings graphSettings) {
    String name = graphSettings.a4().h(graphSettings)[0].b();
    boolean result = false;
    for (TwsGraphSettings settings : m_graphs.values()) {
      result = settings.u(name);
      if (result) {
        // Like matchesSubplotName, but the matching graph must also have aD() true.
        result = settings.aD();
        if (result) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  public List<TwsGraphSettings> findSiblingGraphs(TwsGraphSettings master) {
    List<TwsGraphSettings> graphs = new ArrayList<TwsGraphSettings>();
    // A master without E() gives an empty list.
    if (master.E()) {
      for (TwsGraphSettings graph : m_graphs.values()) {
        if (graph.E() && !graph.aD()) {
          IndicatorLine[] sources = graph.a4().h(graph);
          for (int ix = 0; ix < sources.length; ++ix) {
            // A graph is added once for each source line whose b() name the master accepts, so the
            // same graph can appear more than once.
            if (master.u(sources[ix].b())) {
              graphs.add(graph);
            }
          }
        }
      }
      // Then one graph is added for each period in the master's aA().b_11(), each taken from
      // master.a(index, false).
      ChartPeriod[] periods = master.aA().b_11();
      if (periods != null && periods.length > 0) {
        for (int pIx = 0; pIx < periods.length; ++pIx) {
          graphs.add(master.a(pIx, false));
        }
      }
    }
    return graphs;
  }

  public ContractLabelList buildListFor(DataContext parameters) {
    // The settings list is built first and then filled with the parameters, so both passes land in
    // the same list.
    ContractLabelList result = buildSettingsList();
    fillList(parameters, result);
    return result;
  }

  public void refreshAllGraphs() {

    for (TwsGraphSettings graph : m_graphs.values()) {
      graph.bB();
    }
  }

  public ContractLabelList buildSettingsList() {
    ContractLabelList result = new ContractLabelList();
    // Drains the selection through a() and b(), then calls result.a() once at the end.
    CancelAction2 plots = graphsMatching(GraphFilters.a);
    while ((plots.a())) {
      result.a(plots.b());
    }
    result.a();
    return result;
  }

  public ContractLabelList newListFor(DataContext parameters) {
    ContractLabelList result = new ContractLabelList();
    fillList(parameters, result);
    return result;
  }

  public void fillList(DataContext parameters, ContractLabelList result) {
    CancelAction2 plots = graphsMatching(GraphFilters.b);
    while ((plots.a())) {
      result.a(plots.b(), parameters);
    }
    result.a();
  }

  public void applySettingsList(ContractLabelList contracts) {
    ContractLabelCursor mapper = contracts.b();
    while ((mapper.a())) {
      ContractLabel combination = mapper.b();
      // Entries for which e() holds are skipped.
      if (!combination.e()) {
        putContractName(combination.b(), combination.c());
      }
    }
  }

  private void putContractName(Contract2 ct, String name) {
    CancelAction2 matches = findGraphsByContract(ct);
    // Every graph with the contract receives the name through this visitor.
    GraphVisitor visitor = new CtciSessionManager(name, null);
    applyVisitor(matches, visitor);
  }

  public void applySettingsListReverse(ContractLabelList contracts) {
    ContractLabelCursor mapper = contracts.b();
    while ((mapper.a())) {
      ContractLabel combination = mapper.b();
      if (!combination.e()) {
        putNameContract(combination.c(), combination.b());
      }
    }
  }

  private void putNameContract(String name, Contract2 contract) {
    // Graphs selected by name get the contract through a BaseParser, so applyVisitor also realigns
    // them with MovedGraphAligner.
    SettingsPredicate byName = new KeyedValue(name, null);
    CancelAction2 choices = graphsMatching(byName);
    BaseParser changeFeatures = new BaseParser(new PatternMatch(contract), null);
    applyVisitor(choices, changeFeatures);
  }

  public void applyContractCriteria(EdtTask assumed, DataContext request) {
    EdtTask currentValue = getContractCriteria(request);
    // Nothing happens when the current criteria already equal the assumed ones.
    if (!StringUtils.a(currentValue, assumed)) {
      TwsGraphSettings settings = getPrimaryGraph();
      // This only logs; the replacement below runs either way.
      if (settings != null && settings.b(assumed)) {
        jutils.LogUtils.a(TwsChartSettings.class, ChartLogWriter.DebugArea.GRAPHS, Level.WARNING, this,
          "contract criteria mismatch", currentValue, assumed);
      }
      // Graphs matching the assumed criteria are removed before the shared-filter graphs receive
      // those criteria, and the saved range bounds are then reset to 0.
      removeContractGraphs(assumed);
      putContractGraph(assumed);
      setRangeLowerBound(0.0);
      setRangeUpperBound(0.0);
    }
  }

  public GraphKey getGraphKey(TwsGraphSettings target) {
    for (GraphKey gk : m_graphs.keySet()) {
      // Identity comparison over every key; null when the graph is not in this chart.
      if (target == m_graphs.a(gk)) {
        return gk;
      }
    }
    return null;
  }

  public EdtTask getContractCriteria(DataContext request) {
    TwsGraphSettings root = getPrimaryGraph();
    // Without a primary graph, EdtTask.a is returned.
    return root == null ? EdtTask.a : root.b(request);
  }

  /** The contract of the chart's primary graph, as getPrimaryContract gives it. */
  public Contract2 getContract(jclient.ClientContext context) {
    TwsGraphSettings primary = getPrimaryGraph();
    // Without a primary graph, this logs a warning and returns Contract2.h_2.
    return primary == null ? getPrimaryContract(null) : primary.a(context);
  }

  public Contract2 getPrimaryContract(DataContext defaults) {
    TwsGraphSettings bs = getPrimaryGraph();
    if (bs == null) {
      jutils.LogUtils.a(TwsChartSettings.class, ChartLogWriter.DebugArea.CHARTS, Level.WARNING,
        "No primary graph present on the chart");
    }
    return bs == null ? Contract2.h_2 : bs.bf();
  }

  public boolean hasContractMatch(DataContext req) {
    return isContractMatch(getContractCriteria(req));
  }

  public static boolean isContractMatch(EdtTask gc) {
    return CriteriaKey.a(gc, FLAG_MATCHER);
  }

  public static boolean isDerivative(Contract2 c) {
    return c == null ? false : isDerivativeType(c.H());
  }

  public static boolean isDerivativeType(ColumnFilter type) {
    return (type == null) ? false : type.aj();
  }

  public void updateContract(Contract2 previous, Contract2 current) {
    PatternMatch prematch = new PatternMatch(previous);
    PatternMatch postmatch = new PatternMatch(current);
    // Equal old and new patterns leave the graphs unchanged.
    if (StringUtils.a(prematch, postmatch)) {
      return;
    }
    // Graphs already matching the new contract are removed first; then the graphs of the old
    // contract are moved onto it.
    removeContractGraphs(postmatch);
    replaceContractGraphs(prematch, postmatch);
  }

  public void replaceContractGroup(EdtTask existing, EdtTask assumed) {
    SettingsPredicate fun = new ReplacementPredicate(this, existing);
    BaseParser vis = new BaseParser(assumed, null);
    CancelAction2 handle = graphsMatching(fun);
    applyVisitor(handle, vis);
  }

  public void setContractSetting(EdtTask gcs, DataSetting assumed) {
    SettingsMatch res = SettingsRegistry.f(gcs);
    List<DataSetting> settings = res.b();
    if (settings.isEmpty()) {
      return;
    }
    // The assumed setting is used when the registry lists it, otherwise res.a(); an empty list
    // leaves every graph unchanged.
    DataSetting latest = settings.contains(assumed) ? assumed : res.a();
    StepCollector extractor = new StepCollector(this, latest, assumed, settings);

    BaseOrderSetting updater = new BaseOrderSetting(this, latest);

    applyVisitor(graphsMatching(extractor), updater);
  }

  public boolean hasMultipleGraphs(EdtTask gcs) {
    // True when the matching graphs hold more than one distinct setting.
    return getSettingsFor(gcs).size() > 1;
  }

  public Set<DataSetting> getSettingsFor(EdtTask crit) {
    Set<DataSetting> distinctValues = new HashSet<DataSetting>();
    for (TwsGraphSettings settings : m_graphs.values()) {
      // Only graphs with E() and aF().z() that match the criteria count; the HashSet keeps each
      // setting once.
      if (settings.E() && settings.aF().z() && settings.b(crit)) {
        distinctValues.add(settings.av());
      }
    }
    return distinctValues;
  }

  public void removeContractGraphs(EdtTask fenced) {
    SettingsPredicate action = new OkAction(fenced);
    CancelAction2 targets = graphsMatching(action);
    // The selection's d() is applied to the matching graphs.
    targets.d();
  }

  private void replaceContractGraphs(EdtTask criteria, EdtTask replacement) {
    SettingsPredicate criteriac = new OkAction(criteria);
    GraphVisitor onmatch = new EventTypeMapping(this, replacement);
    applyVisitor(graphsMatching(criteriac), onmatch);
  }

  public void setStepFromBars(BarSeries bars, List<HowToShow> availableSteps) {
    // Candidate steps come from the bars and are narrowed to those in availableSteps when that
    // list is non-empty; with a null or empty list, all candidates stay.
    List<HowToShow> helpedSteps = PaneState.a(bars, null, false);
    if (availableSteps != null && !availableSteps.isEmpty()) {
      helpedSteps.retainAll(availableSteps);
    }
    HowToShow detectedStep = PaneState.a(null, helpedSteps, false);
    if (detectedStep != null) {
      // Applied with skipMain false, so no graph is skipped.
      applyStep(detectedStep, stepApplier, false);
    } else {
      LOG.warn("No valid step found: " + bars);
    }
  }

  public void applyStep(HowToShow step, BinaryFunctor<TwsGraphSettings, HowToShow, Void> visitor,
      boolean skipMain) {
    // A null step passes this check and reaches every graph's d(null).
    if (step != null && step.c()) {
      LOG.warn("Invalid step: " + step);
      return;
    }
    for (TwsGraphSettings settings : getGraphs().values()) {
      // With skipMain set, graphs with aU() keep their step.
      if (settings.aU() && skipMain) {
        continue;
      }
      visitor.combine(settings, settings.d(step));
    }
  }

  private void putContractGraph(EdtTask fence) {
    BaseParser visitor = new BaseParser(fence, null);
    applyVisitor(graphsMatching(SHARED_FILTER), visitor);
  }

  private void applyVisitor(CancelAction2 selection, GraphVisitor visitor) {
    // Graphs are collected first and re-added in one addGraphs call after all visits.
    List<TwsGraphSettings> processed = new ArrayList<TwsGraphSettings>();
    while (selection.a()) {
      TwsGraphSettings template = selection.b();
      // c() is called on the selection before the visitor changes the graph.
      selection.c();
      visitor.a(template);
      processed.add(template);
    }
    // Only BaseParser visits realign the graphs, and only when a window config is set.
    if (visitor instanceof BaseParser) {
      if (windowConfig != null) {
        for (TwsGraphSettings settings : processed) {
          MovedGraphAligner.a(windowConfig, this, settings);
        }
      }
    }
    addGraphs(processed);
  }

  public boolean hasValidGraphs() {
    // Single-graph charts are always valid; an empty multi-graph chart never is.
    if (b_13()) {
      return true;
    }
    if (m_graphs.size() == 0) {
      return false;
    }
    if (hasAnyFlag()) {
      return true;
    }
    return !anyGraphMatches(OWNER_FILTER);
  }

  public void addGraphs(Collection<TwsGraphSettings> graphs) {
    // only one graph per key is accepted for main graphs; other graphs are always added
    for (TwsGraphSettings s : graphs) {
      // The key is built from the graph's current a5(), av() and F(), so a graph changed by a
      // visitor lands under its new key.
      GraphKey gk = TwsGraphSettings.a(s.a5(), s.av(), s.F());
      // For graphs with a() and without E(), builds the key the graph would have with its c flag
      // set opposite to b_13(), then restores the flag.
      if (s.a() && !s.E()) {
        boolean multi = s.b_13();
        s.c(!multi);
        GraphKey gk2 = TwsGraphSettings.a(s.a5(), s.av(), s.F());
        s.c(multi);
        TwsGraphSettings existing = m_graphs.a(gk2);
        if (existing != null && existing != s) {
          // When b_13() holds, the newcomer is skipped and the existing graph kept; otherwise the
          // existing graph is removed and the newcomer is put in.
          if (multi) {
            jutils.LogUtils.a(TwsChartSettings.class, ChartLogWriter.DebugArea.GRAPHS, Level.FINE,
              "Skip additional", gk, existing.aJ(), s.aJ());
            continue;
          }
          jutils.LogUtils.a(TwsChartSettings.class, ChartLogWriter.DebugArea.GRAPHS, Level.FINE,
            "Remove existing additional", gk, existing.aJ(), s.aJ());
          m_graphs.b(gk2);
        }
      }
      jutils.LogUtils.a(TwsChartSettings.class, ChartLogWriter.DebugArea.GRAPHS, Level.FINE, "Add", gk,
        s.aJ(), Boolean.valueOf(s.aU()));
      m_graphs.put(gk, s);
    }
  }

  public TwsGraphSettings getPrimaryGraph() {
    return singleGraph ? primaryGraph : m_graphs.e();
  }

  public Long getPrimaryBarSize() {
    // Null when the primary's v() holds, otherwise its step's k(); requires a primary graph.
    return getPrimaryGraph().v() ? null : getPrimaryGraph().bw().k();
  }

  public long getPrimaryStepSize() {
    // -1 without a primary graph; when v() holds, the bt() step size is used instead of bw().
    return getPrimaryGraph() == null ? -1L : getPrimaryGraph().v() ? getPrimaryGraph().bt().k()
      : getPrimaryGraph().bw().k();
  }

  public void clearGraphs() {
    m_graphs.c_3();
  }

  public boolean hasGraphs() {
    return m_graphs.a();
  }

  public boolean hasAnyVisibleGraph() {
    boolean result = false;
    for (TwsGraphSettings gs : getGraphs().values()) {
      result = gs.Q();
      if (result) {
        result = true;
        break;
      }
    }
    return result;
  }

  public boolean allGraphsVisible() {
    // A chart with no graphs counts as all visible.
    for (TwsGraphSettings gs : getGraphs().values()) {
      if (!gs.Q()) {
        return false;
      }
    }
    return true;
  }

  public void toggleGraphs() {
    // For example, with no graph having aQ() or aR() the count is 0, so every graph gets g(true);
    // once any graph has one of them, every graph gets g(false).
    boolean hidden = isGraphsToggled();
    hidden = !hidden;
    for (TwsGraphSettings graph : getGraphs().values()) {
      graph.g(hidden);
    }
  }

  public boolean isGraphsToggled() {
    return countAlternate() > 0;
  }

  public int countAlternate() {
    int result = 0;
    for (TwsGraphSettings gs : getGraphs().values()) {
      // A graph counts at most once, even when both aQ() and aR() hold.
      boolean b = gs.aQ();
      if (b) {
        result++;
      } else {
        b = gs.aR();
        if (b) {
          result++;
        }
      }
    }
    return result;
  }

  public long getStartMillis() {
    // A missing date gives Long.MAX_VALUE, for the start here and for the end below.
    return getDateAndTimeFrom() == null ? Long.MAX_VALUE : getDateAndTimeFrom().getTimeInMillis();
  }

  public long getEndMillis() {
    return getDateAndTimeTo() == null ? Long.MAX_VALUE : getDateAndTimeTo().getTimeInMillis();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Never throws CloneNotSupportedException; a failed copy comes back as null.
    return copyChart();
  }

  public final List<Map.Entry<GraphKey, TwsGraphSettings>> getSortedGraphEntries() {
    // getGraphs().a(this) runs before sorting; the result is a new list ordered by GraphOrder.a.
    getGraphs().a(this);
    return getGraphs().entrySet().stream()
        .sorted(Comparator.comparing(Map.Entry::getValue, GraphOrder.a))
        .collect(Collectors.toList());
  }

  /**
   * Returns axis markers of the window this chart belongs to.
   */
  public TwsListOfMarkers getMarkersOfWindow() {
    // Arguments are evaluated left to right: getSharedMarkerMap runs first and, on first use,
    // migrates and nulls m_markers before m_markers is read, so later calls pass null and nothing
    // is moved twice.
    return collectShared(getSharedMarkerMap(TrendlineShareMode.DISTINCT), m_markers);
  }

  public SharedMarkerMap getSharedMarkerMap(TrendlineShareMode mode) {
    // Migration happens only on a DISTINCT request; other modes return the context-wide map
    // without creating the window's own map.
    if (m_markersOfWindow == null && mode == TrendlineShareMode.DISTINCT) {
      m_markersOfWindow = new SharedMarkerMap();
      collectShared(m_markersOfWindow, m_markers);
      m_markers = null;
    }
    return mode == TrendlineShareMode.DISTINCT
        ? m_markersOfWindow
        : getContext().Q().T();
  }

  /**
   * Returns text annotations of the window this chart belongs to.
   */
  public TwsListOfTextAnnotations getTextAnnotations() {
    // Same left-to-right evaluation as getMarkersOfWindow: the getter migrates and nulls the old
    // list before it is read.
    return collectShared(getTextAnnotationsOfWindow(), m_textAnnotations);
  }

  public SharedTextAnnotationMap getTextAnnotationsOfWindow() {
    if (m_textAnnotationsOfWindow == null) {
      m_textAnnotationsOfWindow = new SharedTextAnnotationMap();
      collectShared(m_textAnnotationsOfWindow, m_textAnnotations);
      m_textAnnotations = null;

    }
    return m_textAnnotationsOfWindow;
  }

  public void addTextAnnotation(TwsTextAnnotation textAnnotation) {
    getTextAnnotations().add(textAnnotation);
  }

  public void removeTextAnnotation(TwsTextAnnotation textAnnotation) {
    getTextAnnotations().remove(textAnnotation);
  }

  public void clearTextAnnotations() {
    getTextAnnotations().clear();
  }

  public ShareKey getShareInfo() {
    return getShareInfoFor(getTrendlineShareMode());
  }

  private ShareKey getShareInfoFor(TrendlineShareMode mode) {
    TwsGraphSettings bsGra = getPrimaryGraph();
    if (bsGra != null) {
      // The key combines the primary graph's aw() with the bar size the mode binds.
      return new ShareKey(bsGra.aw(), mode.boundBarSize(getPrimaryBarSize()));
    } else {
      LOG.info("Primary graph is null, for chart:" + this);
    }

    // Without a primary graph, logs the map's b_11() trace and returns null.
    GraphTrace sg = m_graphs.b_11();
    LOG.warn(String.format(
        "Primary (main) graph trace information(should not be null): %s", sg));
    return null;
  }

  public TwsListOfAnnotations getDistinctAnnotations() {
    return collectShared(getSharedAnnotationMap(TrendlineShareMode.DISTINCT), m_annotations);
  }

  public SharedAnnotationMap getSharedAnnotationMap(TrendlineShareMode mode) {
    if (m_annotationsOfWindow == null && mode == TrendlineShareMode.DISTINCT) {
      m_annotationsOfWindow = new SharedAnnotationMap();
      collectShared(m_annotationsOfWindow, m_annotations);
      m_annotations = null;
    }
    return mode == TrendlineShareMode.DISTINCT
        ? m_annotationsOfWindow
        : getContext().Q().S();
  }

  /** Moves the raw per-chart storage into the shared list of this chart's share key and returns that list. */
  private <TList extends List<T> & jutils.pattern.Duplicable<TList>, T> TList collectShared(
      SharedBaseGraphMap<TList, T> graphMap, TList rawStorage) {
    TList graphs = null;
    // Always keyed by the DISTINCT share key; without a primary graph the result is null and the
    // raw storage is left as it is.
    ShareKey shareKey = getShareInfoFor(TrendlineShareMode.DISTINCT);
    if (shareKey != null) {
      graphs = graphMap.a(shareKey);
      if (rawStorage != null) {
        // Raw entries are added before the raw list is cleared, so the window list holds them and
        // the per-chart list ends up empty.
        graphs.addAll(rawStorage);
        rawStorage.clear();
      }
    }
    return graphs;
  }

  public void addAnnotation(TwsChartAnnotation annotation) {
    // Always added to the window's own list and, in a shared mode, also to the shared list, so the
    // annotation is kept in both.
    annotationsFor(TrendlineShareMode.DISTINCT).add(annotation);
    if (getTrendlineShareMode().shared()) {
      getAnnotations().add(annotation);
    }
  }

  public void removeAnnotation(TwsChartAnnotation annotation) {
    annotationsFor(TrendlineShareMode.DISTINCT).remove(annotation);
    if (getTrendlineShareMode().shared()) {
      getAnnotations().remove(annotation);
    }
  }

  public void clearAnnotations() {
    annotationsFor(TrendlineShareMode.DISTINCT).clear();
    if (getTrendlineShareMode().shared()) {
      getAnnotations().clear();
    }
  }

  public Iterator<TwsChartAnnotation> getAnnotationIterator() {
    return getAnnotations().iterator();
  }

  public void moveAnnotationsTo(TrendlineShareMode mode) {
    TrendlineShareMode current = getTrendlineShareMode();
    if (current == mode) {
      return;
    }
    // The copy must come before the clear, or the annotations would be lost; the same-mode early
    // return prevents a list from being added to itself and then emptied.
    annotationsFor(mode).addAll(annotationsFor(current));
    annotationsFor(current).clear();
  }

  public void moveMarkersTo(TrendlineShareMode mode) {
    TrendlineShareMode current = getTrendlineShareMode();
    if (current == mode) {
      return;
    }
    markersFor(mode).addAll(markersFor(current));
    markersFor(current).clear();
  }

  public boolean hasAnnotations() {
    // Looks only at the window's own lists and the text annotations, not at the shared lists.
    return !getDistinctAnnotations().isEmpty()
        || !getMarkersOfWindow().isEmpty()
        || !getTextAnnotations().isEmpty();
  }

  public void addAxisMarker(TwsAxisMarker marker) {
    getMarkers().add(marker);
  }

  public void removeAxisMarker(TwsAxisMarker marker) {
    getMarkers().remove(marker);
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    // For example, two graphs, automatic, from 1000 to 2000 and dynamic gives "[2] +autoTimePeriod
    // shifted:1000 -2000 +dynamic " followed by the graph map; with only an end date, the range
    // reads "shifted:-2000 ".
    b.append("[").append(m_graphs.size()).append("] ");
    if (m_autoTimePeriod) {
      b.append("+autoTimePeriod ");
    } else {
      // A fixed chart prints its period, which getTimePeriod may resolve and cache here.
      b.append(getTimePeriod()).append(" ");
    }
    boolean shifted = false;
    if (getDateAndTimeFrom() != null) {
      shifted = true;
      b.append("shifted:")
        .append(getDateAndTimeFrom().getTimeInMillis())
        .append(" ");
    }
    if (getDateAndTimeTo() != null) {
      if (!shifted) {
        b.append("shifted:");
      }
      b.append("-")
        .append(getDateAndTimeTo().getTimeInMillis())
        .append(" ");
    }
    if (m_dynamicOrStatic) {
      b.append("+dynamic ");
    }
    if (m_forceUserTimeZone) {
      b.append("+userTimeZone ");
    }
    // Reads m_useRTH directly, not isUseRth.
    if (m_useRTH) {
      b.append("+useRTH ");
    }
    if (m_showConstantBar) {
      b.append("bars:").append(m_numberOfConstantBar).append(" ");
    }
    if (m_showDailyPnL) {
      b.append("+dailyPnL ");
    }
    b.append(m_graphs);
    return b.toString();
  }

  /**
   * Finds the graphs that match the given contract.
   *
   * @param contract required contract
   * @return selection of the matching graphs
   */
  public CancelAction2 findGraphsByContract(Contract2 contract) {
    PatternMatch criteria = new PatternMatch(contract);
    SettingsPredicate queryj = new OkAction(criteria);
    return graphsMatching(queryj);
  }

  private boolean anyGraphMatches(SettingsPredicate pat) {
    return graphsMatching(pat).a();
  }

  private CancelAction2 graphsMatching(SettingsPredicate pat) {
    // Each call builds a new BotAction over the live map.
    return new BotAction(m_graphs, pat);
  }

  /**
   * Assigns a random ID value.
   */
  public void assignNewId() {
    m_id = generateId();
  }

  /**
   * Switches ID to 0.
   */
  public void resetId() {
    m_id = 0;
  }

  /**
   * Generates a random ID.
   *
   * @return chart ID
   */
  private static int generateId() {
    long time = CalendarDate.q();
    // Random is seeded with the same value that is passed to composeId, so two calls with the same
    // CalendarDate.q() value give the same id.
    int value = new Random(time).nextInt();
    return composeId(time, value);
  }

  private static int composeId(long currTime, int randomValue) {
    // low 24 bits from the time in seconds, bits 24-30 from the random value; the sign bit stays clear
    int idPart = (int) ((currTime / 1000) & 0xFFFFFF);
    // Example: 1,000,000,000 divided by 1000 gives 1,000,000, which is below 0xFFFFFF and kept; a
    // random value of 0x12345678 keeps 0x12000000, so the id is 0x120F4240.
    idPart |= (randomValue & 0x7F000000);
    return idPart;
  }

  // ------------------------------------------------------------------------
  // --- Static toolbox
  // ------------------------------------------------------------------------

  public static String joinWithName(String value, DataSetting settings) {
    StringBuilder result = new StringBuilder();
    // For example, value "ABC" and a setting whose l() is "X" give "ABC - X".
    result.append(value).append(" ").append("-").append(" ").append(settings.l());
    return result.toString();
  }

  public static StringBuilder describeContract(Contract2 ct) {
    StringBuilder replacement = new StringBuilder();
    ColumnFilter ctd = ct.H();
    // Three forms: one for filters with d(), one for ColumnFilter.l ending in " Futures (" and the
    // d() value, and otherwise j(), '@' and d().
    if (ctd.d()) {
      replacement.append(ct.f());
      replacement.append(' ');
      replacement.append(ColumnFilter.e((OrderBridge) ct));
      replacement.append(' ');
      replacement.append(PriceCalculator.c((Instrument) ct));
      replacement.append(' ');
      replacement.append(ValueFormat.c(ct.h()));
      replacement.append(" (");
      replacement.append(ct.d());
      replacement.append(')');
      return replacement;
    } else if (ctd == ColumnFilter.l) {
      replacement.append(ct.f());
      replacement.append(' ');
      replacement.append(ColumnFilter.c((OrderBridge) ct));
      replacement.append(" Futures (");
      replacement.append(ct.d());
      replacement.append(')');
      return replacement;
    }
    replacement.append(ct.j());
    replacement.append('@');
    replacement.append(ct.d());
    return replacement;
  }

  public static String describeContractWithSetting(Contract2 ct, DataSetting settings) {
    StringBuilder result = describeContract(ct);
    // The setting name is appended only when the setting's o() is false.
    if (!settings.o()) {
      result.append(" - ");
      result.append(settings.l());
    }
    return result.toString();
  }

  public Set<TwsGraphSettings> findGraphsByName(String text) {
    Set<TwsGraphSettings> result = new HashSet<TwsGraphSettings>();
    for (TwsGraphSettings graph : getGraphs().values()) {
      boolean hasLabel = graph.bl();
      if (hasLabel) {
        // text must not be null once any graph has bl(), since equals is called on it.
        hasLabel = text.equals(graph.aG().g());
      }
      if (hasLabel) {
        result.add(graph);
      }
    }
    return result;
  }

  public String resolveSingleLabel(String defvalue, String name) {
    String result = defvalue;
    Set<TwsGraphSettings> graphs = findGraphsByName(name);
    // Anything other than exactly one match returns the default.
    if (graphs.size() != ONE) {
      return result;
    }
    TwsGraphSettings graph = graphs.iterator().next();
    boolean hasName = graph.E();
    if (!hasName) {
      return result;
    }
    // The graph's own e_3() value is used when StringUtils.e accepts it; otherwise the a4() text
    // for the graph is used.
    hasName = StringUtils.e(graph.e_3());
    if (hasName) {
      result = graph.e_3();
      return result;
    }
    result = graph.a4().e(graph);
    return result;
  }

  public String getPeriodLabel(boolean compact) {
    // Automatic charts pass AUTOMATIC, so the label shows only the step; requires a primary graph.
    return formatPeriodLabel(isAutoTimePeriod() ? TimePeriod.AUTOMATIC : getTimePeriod(), getPrimaryGraph()
      .bw(), compact);
  }

  public static String formatPeriodLabel(TimePeriod currentTimePeriod, HowToShow how,
      boolean normalized) {
    if (currentTimePeriod == null || how == null) {
      return "";
    }
    if (currentTimePeriod == TimePeriod.AUTOMATIC) {
      return how.toString();
    } else {
      String period = currentTimePeriod.a_14(true);
      // The "/step" part is dropped only when normalized and how.c() both hold.
      if (!normalized || !how.c()) {
        period = period + "/" + how.toString();
      }
      if (normalized) {
        // For example, a period text "5 D" with step "1 hour", normalized and how.c() false,
        // becomes "5 D/1 hour" and then "5D/1hour".
        period = period.replace(" bars", "").replaceAll(" ", "");
      }

      return period;
    }
  }

  public static String formatPeriodLabelWithSuffix(TimePeriod currentTimePeriod,
      HowToShow how, boolean normalized, String suffix) {
    if (currentTimePeriod == null || how == null) {
      return "";
    }
    if (currentTimePeriod == TimePeriod.AUTOMATIC) {
      // An automatic period yields the step's i() text plus the suffix.
      return how.i() + suffix;
    } else {
      String period = currentTimePeriod.b();
      if (!normalized || !how.c()) {
        // The suffix follows the step text and is dropped together with it.
        period = period + "/" + how.i() + suffix;
      }
      if (normalized) {
        // The localized "bars" and "candles" words are removed before the spaces.
        period =
            period.replace(Language.a("bars"), "")
              .replace(Language.a("candles"), "")
              .replaceAll(" ", "");
      }

      return period;
    }
  }

  public Set<Contract2> getVisibleContracts() {
    // Empty while the primary graph has a config flag or a label.
    return hasAnyFlag() ? Collections.<Contract2>emptySet() : m_graphs.i();
  }

  public boolean hasHighlightedGraph() {
    // True when any graph's setting has O().
    return getGraphs().values().stream().anyMatch(TwsChartSettings::isPrimarySetting);
  }

  /**
   * Promotes the main graphs with a primary setting and removes the other graphs whose setting requires it.
   */
  private void promoteGraph(String symbol) {
    // The title becomes the symbol joined with aA's l() text through joinWithName.
    b_14(joinWithName(symbol, SettingsRegistry.aA));
    // The keys are copied into a list first, so removing and putting entries during the walk does
    // not disturb the enumeration.
    for (GraphKey key : new ArrayList<>(Collections.list(getGraphs().keys()))) {
      TwsGraphSettings target = getGraphs().a(key);
      if (target != null) {
        boolean isAdditional = target.aU();
        if (isAdditional && isPrimarySetting(target)) {
          // aB becomes az and aC becomes aA; the graph is then put under a new GraphKey built from
          // its changed state, after its old key is removed.
          if (target.av() == SettingsRegistry.aB) {
            target.f(SettingsRegistry.az);
          }
          if (target.av() == SettingsRegistry.aC) {
            target.f(SettingsRegistry.aA);
          }
          GraphKey promoteKey = new GraphKey(target);
          getGraphs().b(key);
          getGraphs().put(promoteKey, target);

        } else if (!isAdditional && target.av().N()) {
          getGraphs().b(key);
        }
      }
    }
  }

  /**
   * Resets the settings of the graphs back to the default ones and re-keys them.
   */
  private void resetNonMainGraphs() {
    ChartWindowConfig replacement = getConfig();
    // When the config's aD() holds, H(true) and then I(false) are applied to a freshly fetched
    // config before the graphs are reset.
    if (replacement.aD()) {
      getConfig().H(true);
      replacement = getConfig();
      replacement.I(false);
    }
    for (GraphKey key : new ArrayList<>(Collections.list(getGraphs().keys()))) {
      TwsGraphSettings target = getGraphs().a(key);
      if (target != null) {
        if (target.av() == SettingsRegistry.aB) {
          target.f(SettingsRegistry.az);
          // Besides the setting, a_12 receives the new setting's value for the graph's d_4().
          target.a_12(SettingsRegistry.az.a(target.d_4()));
          GraphKey promoteKey = new GraphKey(target);
          getGraphs().b(key);
          getGraphs().put(promoteKey, target);
        }
        if (target.av() == SettingsRegistry.aC) {
          target.f(SettingsRegistry.aA);
          target.a_12(SettingsRegistry.aA.a(target.d_4()));
          GraphKey promoteKey = new GraphKey(target);
          getGraphs().b(key);
          getGraphs().put(promoteKey, target);
        }
      }
    }
  }

  private void removeAdditionalGraphs() {
    List<GraphKey> allKeys = new ArrayList<>(Collections.list(getGraphs().keys()));
    for (GraphKey next : allKeys) {
      TwsGraphSettings target = getGraphs().a(next);
      if (target != null) {
        boolean additional = target.aU();
        // Graphs without aU() whose setting has O() are removed; keys are again copied first so
        // removal is safe during the walk.
        if (!additional && target.av().O()) {
          getGraphs().b(next);
        }
      }
    }
  }

  /**
   * Re-keys or removes the graphs depending on the setting of the primary graph.
   */
  public void refreshGraphKeys() {
    TwsGraphSettings main = getPrimaryGraph();
    if (main == null) {
      return;
    }
    // O() on the primary's setting leads to promotion, N() to removal, and anything else to a
    // reset of the settings.
    if (main.av().O()) {
      promoteGraph(main.a5());
      return;
    }
    if (main.av().N()) {
      removeAdditionalGraphs();
      return;
    }
    if (main.av().N()) {
      return;
    }
    if (main.av().O()
     ) {
      return;
    }
    resetNonMainGraphs();
  }

  @Override
  public Object readResolve() {
    int count = 0;
    Iterator<Map.Entry<GraphKey, TwsGraphSettings>> entrySet = m_graphs.entrySet().iterator();
    while (entrySet.hasNext()) {
      Map.Entry<GraphKey, TwsGraphSettings> candidate = entrySet.next();
      TwsGraphSettings graph = candidate.getValue();
      // The first graph with aU() in iteration order is kept; each later one is removed with a
      // warning, plus one summary warning when the second is found.
      boolean main = graph.aU();
      if (main) {
        count++;
        if (count > 1) {
          if (count == 2) {
            jutils.LogUtils.a(TwsChartSettings.class, ChartLogWriter.DebugArea.GRAPHS, Level.WARNING,
              Integer.valueOf(m_id), "Multiple main graphs found among loaded graphs!", this);
          }
          jutils.LogUtils.a(TwsChartSettings.class, ChartLogWriter.DebugArea.GRAPHS, Level.WARNING,
            Integer.valueOf(m_id), "Multiple main graphs found, therefore removing /GraphKey = Graph/:",
            candidate);
          entrySet.remove();
        }
      } else if (graph.E() && !GraphValidator.c(graph)) {
        entrySet.remove();
      }
    }
    // Calling these getters forces the deprecated per-chart lists into the window maps right after
    // loading.
    SharedBaseGraphMap<?, ?>[] forShare =
        new SharedBaseGraphMap<?, ?>[] { getSharedAnnotationMap(TrendlineShareMode.DISTINCT),
          getTextAnnotationsOfWindow(),
          getSharedMarkerMap(TrendlineShareMode.DISTINCT) };
    for (SharedBaseGraphMap<?, ?> actionMap : forShare) {
      if (actionMap != null) {
        actionMap.j();
      }
    }
    return this;
  }

  private static boolean isPrimarySetting(TwsGraphSettings target) {
    // Tests the graph's setting with O(); promoteGraph and hasHighlightedGraph use this.
    return target.av().O();
  }
}
