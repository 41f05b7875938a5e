package belvalio.chart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import solleza.data.BarRecord;
import solleza.settings.HowToShow;

import jclient.Contract2;
import jfix.ColumnFilter;
import talnozo.MarketRules;

import jutils.StringUtils;

/**
 * Settings of one graph (line) of a chart: its contract, display step, flags and indicator link.
 */
public class TwsGraphSettings implements Cloneable {

  private static final Logger log = LogManager.getLogger(TwsGraphSettings.class);

  /** Axis the graph is scaled against. */
  public enum AxisSelection {
    LEFT, RIGHT, DUAL
  }

  private String m_id;
  private String m_name;
  private String m_title;
  private String m_description;
  private Contract2 m_contract = Contract2.EMPTY;
  private String m_conid;
  private String m_exchange;
  private String m_secType;
  private String m_secDefCode;
  private String m_comparisonSecDefCode;
  private ColumnFilter m_columnFilter = ColumnFilter.DEFAULT;
  private ColumnFilter m_kind = ColumnFilter.STANDARD;

  private HowToShow m_step;
  private HowToShow m_defaultStep;
  private HowToShow m_zoomedStep;
  private HowToShow m_howToShow;
  private HowToShow m_secondaryHowToShow;
  private HowToShow m_bars;
  private MarketRules m_marketRules;
  private AxisSelection m_axisSelection = AxisSelection.LEFT;

  private boolean m_active = true;
  private boolean m_visible = true;
  private boolean m_detail;
  private boolean m_pinned;
  private boolean m_first;
  private boolean m_primary;
  private boolean m_indicator;
  private boolean m_index;
  private boolean m_comparison;
  private boolean m_compareIndex;
  private boolean m_comparedToIndex;
  private boolean m_lineup;
  private boolean m_restricted;
  private boolean m_indicative;
  private boolean m_disabled;
  private boolean m_customized;
  private boolean m_modified;
  private boolean m_pending;
  private boolean m_toggled;
  private boolean m_shifted;
  private boolean m_rthOnly = true;
  private boolean m_showVolumes;
  private boolean m_showAverage;
  private boolean m_candles;
  private solleza.settings.HowToShowConstants$BarType m_barType;
  private solleza.settings.corpEventsKey m_corpEvents;
  private boolean m_showLastPrice = true;
  private boolean m_showMarkers = true;
  private boolean m_showCurrent = true;
  private boolean m_24Hour;
  private boolean m_marketRulesFormat = true;
  private boolean m_hideTimeZone;
  private boolean m_highLowHidden;
  private boolean m_histogramRequested;
  private boolean m_histogramHidden;
  private boolean m_showBidAsk;
  private boolean m_showMidpoint;
  private boolean m_showTrades = true;

  private int m_position;
  private int m_order;
  private int m_level;
  private int m_rank;
  private int m_inputPriceIndex;
  private int m_studyInteger;
  private double m_leftInset = -1;
  private double m_topInset = -1;
  private Color m_color;
  private String m_indicatorClassName;
  private TwsIndicatorSettings m_indicatorSettings;
  private String m_study;
  private String m_subplotName;
  private Object m_selection;
  private List<BarRecord> m_bumpedBars = new ArrayList<>();
  private int m_pendingChanges;
  private solleza.settings.DataSetting m_dataSetting = solleza.settings.SettingsRegistry.az;
  private solleza.settings.DataSetting m_defaultDataSetting;
  private solleza.settings.TimePeriod m_timePeriod;
  private boolean m_multi;
  private boolean m_constantBar;
  private solleza.settings.SourcePrice m_sourcePrice = solleza.settings.SourcePrice.TRADES;
  private solleza.data.signals.BarSignalEvaluators m_barSignalEvaluators = solleza.data.signals.BarSignalEvaluators.CLOSE_VS_OPEN;

  /**
   * @param withDefaults when set the graph starts with its default step and shows trades
   */
  public TwsGraphSettings(boolean withDefaults) {
    m_id = String.valueOf(System.identityHashCode(this));
    if (withDefaults) {
      m_active = true;
      m_visible = true;
      m_showTrades = true;
    }
  }

  /** New settings for a graph of the contract. */
  public static TwsGraphSettings forContract(Contract2 contract) {
    TwsGraphSettings settings = new TwsGraphSettings(true);
    settings.setContract(contract, false);
    return settings;
  }

  /** Guard state checked by the helper classes of this package; not set in normal operation. */
  static Object guardFlags() {
    return null;
  }

  static Logger getLogger() {
    return log;
  }

  static String describeContract(TwsGraphSettings settings) {
    return settings.m_contract == null ? "" : settings.m_contract.getDisplayName(true);
  }

  static void setPending(TwsGraphSettings settings, boolean pending) {
    settings.m_pending = pending;
  }

  static void setSelection(TwsGraphSettings settings, Object selection) {
    settings.m_selection = selection;
  }

  static void setTitle(TwsGraphSettings settings, String title) {
    settings.m_title = title;
  }

  // Parts of the cache key: contract id, exchange, security type and the column filter.
  static String firstPartOf(TwsGraphSettings settings) {
    return settings.m_conid != null ? settings.m_conid : String.valueOf(settings.m_contract.conid());
  }

  static String secondPartOf(TwsGraphSettings settings) {
    return settings.m_exchange != null ? settings.m_exchange : settings.m_contract.exchange();
  }

  static String thirdPartOf(TwsGraphSettings settings) {
    return settings.m_secType != null ? settings.m_secType : String.valueOf(settings.m_contract.secType());
  }

  static String keyPartOf(TwsGraphSettings settings) {
    return String.valueOf(settings.m_columnFilter);
  }

  static int sizeOf(TwsGraphSettings settings) {
    return settings.m_step == null ? 0 : settings.m_step.getBarMinutes();
  }

  static int levelOf(TwsGraphSettings settings) {
    return settings.m_level;
  }

  static HowToShow stepOf(TwsGraphSettings settings) {
    return settings.m_step;
  }

  static boolean enabledOf(TwsGraphSettings settings) {
    return !settings.m_disabled;
  }

  static int rankOf(TwsGraphSettings settings) {
    return settings.m_rank;
  }

  /** Gives the keys the data series of a graph are held under. */
  public interface KeyProvider {
    /** The keys of the graph's first count series; keys[0] is the main series. */
    String[] getKeys(TwsGraphSettings graph, int count);
  }

  /**
   * Keys of a graph's series: the main series under the graph's key id, each further series under
   * that id followed by "|" and its number.
   */
  private static final KeyProvider SERIES_KEYS = (graph, count) -> {
    String[] keys = new String[Math.max(1, count)];
    keys[0] = graph.getKey().getId();
    for (int i = 1; i < keys.length; i++) {
      keys[i] = keys[0] + "|" + i;
    }
    return keys;
  };

  /** Whether the graph's data is kept up to date by live market data after its history. */
  private boolean m_subscribed = true;

  public boolean isSubscribed() { return m_subscribed; }
  public void setSubscribed(boolean subscribed) { m_subscribed = subscribed; }

  /** How many series the graph's data has: the main one, and a second one when the graph is also shown a second way. */
  public int getKeyCount() { return m_secondaryHowToShow != null ? 2 : 1; }

  /** What names the keys of the graph's series. */
  public KeyProvider getKeyProvider() { return SERIES_KEYS; }

  public String getId() { return m_id; }
  public void setId(String id) { m_id = id; }
  public String getGraphId() { return m_id; }

  /** Key this graph is stored under in a chart's graph map. */
  public GraphKey getKey() { return new GraphKey(this); }
  public GraphKey a8() { return getKey(); }

  public String getName() { return m_name != null ? m_name : describeContract(this); }
  public void setName(String name) { m_name = name; }
  public String getTitle() { return m_title; }
  /** The title of the graph as headers show it. */
  public TitleSettings getTitleSettings() { return new TitleSettings(m_title); }

  /** The title of a graph as headers show it. */
  public static final class TitleSettings {
    private final String text;

    public TitleSettings(String text) { this.text = text; }

    /** The title text, never null. */
    public String getText() { return text == null ? "" : text; }
  }
  public void setDescription(String description) { m_description = description; }
  private solleza.ChartDateSettings m_dateSettings;
  /** Dates of the contract used in the series name; null to take them from the contract. */
  public solleza.ChartDateSettings getDateSettings() { return m_dateSettings; }
  public void setDateSettings(solleza.ChartDateSettings dateSettings) { m_dateSettings = dateSettings; }
  public solleza.ChartNameFormatter nameFormatter() { return solleza.ChartNameFormatter.DEFAULT; }
  /** Symbol of the contract, or the name without one. */
  public String symbol() { return a5(); }

  public String getContractDescription() {
    return StringUtils.isNotEmpty(m_description) ? m_description : describeContract(this);
  }

  public Contract2 getContract() { return m_contract; }
  public Contract2 bf() { return getContract(); }
  /** Conid and exchange of the charted contract. */
  public jfix.ConidExchangePair conidExchange() { return m_contract == null ? jfix.ConidExchangePair.EMPTY : new jfix.ConidExchangePair(m_contract.getConid(), m_contract.getExchange()); }
  /** Whether the charted contract's data can be shown. */
  public boolean isAvailable() { return Contract2.isAvailable(m_contract); }
  public Contract2 getSymbol() { return m_contract == null || m_contract == Contract2.EMPTY ? null : m_contract; }

  public void setContract(Contract2 contract) { setContract(contract, true); }

  /** Sets the contract; when {@code modify} is set the graph is marked modified. */
  public void setContract(Contract2 contract, boolean modify) {
    m_contract = contract == null ? Contract2.EMPTY : contract;
    m_conid = null;
    m_exchange = null;
    m_secType = null;
    if (modify) {
      m_modified = true;
    }
  }

  /** Applies a resolved contract, keeping the graph's other settings. */
  public void applyContract(Contract2 contract, boolean modify) {
    setContract(contract, modify);
    m_pending = false;
  }

  public void setConid(String conid) { m_conid = conid; }
  public void setExchange(String exchange) { m_exchange = exchange; }
  public void setSecType(String secType) { m_secType = secType; }
  public void setSecType(ColumnFilter secType) { m_secType = String.valueOf(secType); }
  public void setSecDefCode(String code) { m_secDefCode = code; }
  public String getSecDefCode() { return m_secDefCode; }
  public void setComparisonSecDefCode(String code) { m_comparisonSecDefCode = code; }
  public String getComparisonSecDefCode() { return m_comparisonSecDefCode; }

  public ColumnFilter getColumnFilter() { return m_columnFilter; }
  public ColumnFilter n() { return getColumnFilter(); }
  public void setColumnFilter(ColumnFilter filter) { m_columnFilter = filter; }
  public ColumnFilter getKind() { return m_kind; }
  public boolean isStandard() { return m_kind == ColumnFilter.STANDARD; }
  /** The kind of chart the graph is drawn in; part of the graph's cache key. */
  public ColumnFilter getContext() { return m_kind; }

  public HowToShow getDefaultStep() { return m_defaultStep != null ? m_defaultStep : m_step; }
  public void setDefaultStep(HowToShow step) { m_defaultStep = step; }
  public HowToShow getStep() { return m_step; }
  public void setStep(HowToShow step) { m_step = step; }
  public HowToShow getZoomedStep() { return m_zoomedStep; }
  public void setZoomedStep(HowToShow step) { m_zoomedStep = step; }
  /** Bar size shown, the zoomed step while zoomed in. */
  public HowToShow bu() { return m_zoomedStep != null ? m_zoomedStep : m_step; }

  public HowToShow getHowToShow() { return m_howToShow; }
  public void setHowToShow(HowToShow howToShow) { m_howToShow = howToShow; }
  public HowToShow getSecondaryHowToShow() { return m_secondaryHowToShow != null ? m_secondaryHowToShow : m_howToShow; }
  public void setSecondaryHowToShow(HowToShow howToShow) { m_secondaryHowToShow = howToShow; }
  public HowToShow getBars() { return m_bars; }
  public void setBars(HowToShow bars) { m_bars = bars; }
  /** A line graph has no bar size of its own. */
  public boolean v() { return m_bars == null && !m_candles; }


  public MarketRules getMarketRules() { return m_marketRules; }
  public void setMarketRules(MarketRules rules) { m_marketRules = rules; }
  public AxisSelection getAxisSelection() { return m_axisSelection; }
  public void setAxisSelection(AxisSelection selection) { m_axisSelection = selection; }

  public boolean isActive() { return m_active; }
  public void setActive(boolean active) { m_active = active; }
  public boolean isInactive() { return !m_active; }
  public boolean isVisible() { return m_visible; }
  public void setVisible(boolean visible) { m_visible = visible; }
  public boolean Q() { return isVisible(); }
  public boolean aD() { return isVisible(); }
  public boolean isDetail() { return m_detail; }
  public void setDetail(boolean detail) { m_detail = detail; }
  public boolean isPinned() { return m_pinned; }
  public void setPinned(boolean pinned) { m_pinned = pinned; }
  public boolean isFirst() { return m_first; }
  public void setFirst(boolean first) { m_first = first; }
  public boolean isPrimary() { return m_primary; }
  public void setPrimary(boolean primary) { m_primary = primary; }
  public boolean isIndicator() { return m_indicator; }
  public void setIndicator(boolean indicator) { m_indicator = indicator; }
  public boolean E() { return isIndicator(); }
  public boolean isIndex() { return m_index; }
  public void setIndex(boolean index) { m_index = index; }
  public boolean isComparing() { return m_comparison; }
  public void setComparison(boolean comparison) { m_comparison = comparison; }
  public boolean isCompareIndex() { return m_compareIndex; }
  public void setCompareIndex(boolean compareIndex) { m_compareIndex = compareIndex; }
  public boolean isComparedToIndex() { return m_comparedToIndex; }
  public void setComparedToIndex(boolean compared) { m_comparedToIndex = compared; }
  public boolean isLineup() { return m_lineup; }
  public void setLineup(boolean lineup) { m_lineup = lineup; }
  public boolean isRestricted() { return m_restricted; }
  public void setRestricted(boolean restricted) { m_restricted = restricted; }
  public boolean isIndicative() { return m_indicative; }
  public void setIndicative(boolean indicative) { m_indicative = indicative; }
  public boolean isDisabled() { return m_disabled; }
  public void setDisabled(boolean disabled) { m_disabled = disabled; }
  public boolean isCustomized() { return m_customized; }
  public void setCustomized(boolean customized) { m_customized = customized; }
  public boolean isModified() { return m_modified; }

  /** Marks the graph modified; each change counts as pending until cleared. */
  public void setModified(boolean modified) {
    m_modified = modified;
    if (modified) {
      m_pendingChanges++;
    }
  }

  public boolean isPending() { return m_pending; }
  public boolean hasPendingChanges() { return m_pendingChanges > 0 || m_pending; }
  public void clearPendingChanges() { m_pendingChanges = 0; m_pending = false; }

  /** Sets the alternate (toggled) display state of the graph. */
  public void g(boolean toggled) { m_toggled = toggled; }
  public boolean aQ() { return m_toggled; }
  /** Shifts the graph, or returns it to its place. */
  public void u(boolean shifted) { m_shifted = shifted; }
  public boolean isShifted() { return m_shifted; }
  /** Whether this graph is hosted in the named subplot. */
  public boolean u(String subplotName) { return m_subplotName != null && m_subplotName.equals(subplotName); }
  public void setSubplotName(String subplotName) { m_subplotName = subplotName; }

  private solleza.settings.BidAskSettings.Side m_tickType = solleza.settings.BidAskSettings.Side.NONE;
  private solleza.xml.TapeFilterParameters m_tapeFilter;

  /** The side whose ticks the graph asks for; NONE for the graph's own data. */
  public solleza.settings.BidAskSettings.Side getTickType() { return m_tickType; }
  /** Copy of this graph asking for the ticks of one side. */
  public TwsGraphSettings withTickType(solleza.settings.BidAskSettings.Side side) {
    TwsGraphSettings copy = copy();
    copy.m_tickType = side == null ? solleza.settings.BidAskSettings.Side.NONE : side;
    return copy;
  }
  /** The tick types and values the graph's time and sales ticks are filtered by; null for none. */
  public solleza.xml.TapeFilterParameters getTapeFilter() { return m_tapeFilter; }
  public void setTapeFilter(solleza.xml.TapeFilterParameters tapeFilter) { m_tapeFilter = tapeFilter; }

  public boolean isRthOnly() { return m_rthOnly; }
  public void setRthOnly(boolean rthOnly) { m_rthOnly = rthOnly; }
  /** Whether data outside regular trading hours is shown. */
  public boolean V() { return !m_rthOnly; }

  public boolean showsVolume() { return m_showVolumes; }
  public void setShowVolumes(boolean show) { m_showVolumes = show; }
  public boolean isVolumeEnabled() { return m_showVolumes && !m_disabled; }
  public boolean showsAverage() { return m_showAverage; }
  public void setShowAverage(boolean show) { m_showAverage = show; }
  public boolean isCandles() { return m_candles; }
  public void setCandles(boolean candles) { m_candles = candles; }
  public void setCandleStick(boolean candles) { m_candles = candles; }
  /** The kind of bars drawn: the one set, else candles when the graph shows candles, else plain bars. */
  public solleza.settings.HowToShowConstants$BarType getBarType() {
    return m_barType != null ? m_barType : m_candles ? solleza.settings.HowToShowConstants$BarType.CANDLE : solleza.settings.HowToShowConstants$BarType.BAR;
  }
  public void setBarType(solleza.settings.HowToShowConstants$BarType barType) { m_barType = barType; }
  /** The corporate events the graph marks; null for none. */
  public solleza.settings.corpEventsKey getCorpEvents() { return m_corpEvents; }
  public void setCorpEvents(solleza.settings.corpEventsKey corpEvents) { m_corpEvents = corpEvents; }
  /** The corporate events the graph marks; unless quiet, an unset value is logged. */
  public solleza.settings.corpEventsKey resolveCorpEvents(boolean quiet) {
    if (m_corpEvents == null && !quiet) {
      log.debug("No corporate events set for graph {}", m_id);
    }
    return m_corpEvents;
  }
  public boolean isShowLastPrice() { return m_showLastPrice; }
  public void setShowLastPrice(boolean show) { m_showLastPrice = show; }
  public boolean isShowMarkers() { return m_showMarkers; }
  public void setShowMarkers(boolean show) { m_showMarkers = show; }
  public boolean isShowCurrent() { return m_showCurrent; }
  public void setShowCurrent(boolean show) { m_showCurrent = show; }
  public boolean is24Hour() { return m_24Hour; }
  public void set24Hour(boolean is24Hour) { m_24Hour = is24Hour; }
  public boolean useMarketRulesFormat() { return m_marketRulesFormat; }
  public void setUseMarketRulesFormat(boolean use) { m_marketRulesFormat = use; }
  public boolean hidesTimeZone() { return m_hideTimeZone; }
  public void setHideTimeZone(boolean hide) { m_hideTimeZone = hide; }
  public boolean isHighLowHidden() { return m_highLowHidden; }
  public void setHighLowHidden(boolean hidden) { m_highLowHidden = hidden; }
  public boolean isHistogramRequested() { return m_histogramRequested; }
  public void setHistogramRequested(boolean requested) { m_histogramRequested = requested; }
  public boolean isHistogramHidden() { return m_histogramHidden; }
  public void setHistogramHidden(boolean hidden) { m_histogramHidden = hidden; }
  public boolean showsBidAsk() { return m_showBidAsk; }
  public void setShowBidAsk(boolean show) { m_showBidAsk = show; }
  public boolean showsMidpoint() { return m_showMidpoint; }
  public void setShowMidpoint(boolean show) { m_showMidpoint = show; }
  public boolean showsTrades() { return m_showTrades; }
  public void setShowTrades(boolean show) { m_showTrades = show; }

  public int getPosition() { return m_position; }
  public void setPosition(int position) { m_position = position; }
  public int getOrder() { return m_order; }
  public void setOrder(int order) { m_order = order; }
  public int getInputPriceIndex() { return m_inputPriceIndex; }
  public void setInputPriceIndex(int index) { m_inputPriceIndex = index; }
  /** The bar price the graph's indicator reads: the input price at the index chosen in the input price combo. */
  public com.ib.support.indicator.InputPrice source() {
    trader.alert.data.enums.IndicatorPriceInput[] inputs = trader.alert.data.enums.IndicatorPriceInput.values();
    return m_inputPriceIndex >= 0 && m_inputPriceIndex < inputs.length ? inputs[m_inputPriceIndex].getPrice() : com.ib.support.indicator.InputPrice.SOURCE_CLOSE;
  }
  public int getStudyInteger() { return m_studyInteger; }
  public void setStudyInteger(int value) { m_studyInteger = value; }
  public double getLeftInset() { return m_leftInset; }
  public void setLeftInset(double inset) { m_leftInset = inset; }
  public double getTopInset() { return m_topInset; }
  public void setTopInset(double inset) { m_topInset = inset; }
  public Color getColor() { return m_color; }
  public void setColor(Color color) { m_color = color; }
  public void setColor(cybezo.settings.AdjustableChartColor color) { m_color = color == null ? null : color.getScreenColor(); }
  /** Sets the step the graph is displayed with. */
  public void setDisplayMode(HowToShow step) { m_step = step; }
  /** The step the graph is displayed with, else its default step. */
  public HowToShow getDisplayMode() { return bw(); }
  /** The price the graph is drawn from. */
  public solleza.settings.SourcePrice getSourcePrice() { return m_sourcePrice; }
  public void setSourcePrice(solleza.settings.SourcePrice price) { m_sourcePrice = price; }
  /** The kind of data the graph shows: the price its series are drawn from. */
  public solleza.settings.SourcePrice getDataType() { return getSourcePrice(); }
  /** The contract whose prices the graph's source choice offers. */
  public Contract2 getSourceGroup() { return getContract(); }
  /** The setting of the price the graph is drawn from. */
  public solleza.settings.ChartSetting getPriceSource() { return solleza.settings.BidAskSettings.settingFor(m_sourcePrice); }
  /** How the graph's bars are judged up or down for coloring; close against open unless set. */
  public solleza.data.signals.BarSignalEvaluators getBarSignalEvaluators() { return m_barSignalEvaluators; }
  public void setBarSignalEvaluators(solleza.data.signals.BarSignalEvaluators evaluators) { m_barSignalEvaluators = evaluators; }
  public String getIndicatorClassName() { return m_indicatorClassName; }
  /** The inputs of the graph's indicator; made on first use. */
  public TwsIndicatorSettings indicatorSettings() {
    if (m_indicatorSettings == null) {
      m_indicatorSettings = new TwsIndicatorSettings();
      m_indicatorSettings.setClassName(m_indicatorClassName);
    }
    return m_indicatorSettings;
  }
  public void setIndicatorClassName(String className) { m_indicatorClassName = className; }
  /**
   * The indicator settings of the named series: the graph's own settings when the name is null or
   * names them, else the sub-indicator settings whose class name it is; the graph's own when no
   * sub-indicator has that name.
   */
  public TwsIndicatorSettings getIndicatorSettings(String name) {
    TwsIndicatorSettings own = indicatorSettings();
    if (name == null || name.equals(own.getClassName()) || name.equals(own.getName())) {
      return own;
    }
    for (TwsIndicatorSettings sub : own.subIndicators()) {
      if (name.equals(sub.getClassName()) || name.equals(sub.getName())) {
        return sub;
      }
    }
    return own;
  }
  /** The indicator the graph draws; the graphs it draws are keyed, like all graphs, by their id. */
  public solleza.indicator.Indicator getIndicator() { return GraphKey::new; }
  public String getStudy() { return m_study; }
  /** The registered descriptor of the graph's study, or null when it has none or it is not registered. */
  public solleza.indicator.IndicatorDescriptor getDescriptor() { return m_study == null ? null : solleza.indicator.IndicatorDescriptor.lookup(m_study); }
  public void setStudy(String study) { m_study = study; }

  // Bars whose values were replaced; the cache drops their entries when the graph is removed.
  public List<BarRecord> getBumpedBars() { return m_bumpedBars; }
  public boolean hasBarGraphs() { return m_bars != null || m_candles; }
  public boolean hasBarStudies() { return m_indicator && hasBarGraphs(); }

  public SettingsCacheKey getCacheKey() { return new SettingsCacheKey(this); }

  /** Cache key of a single bar of this graph. */
  public SettingsCacheKey getBarCacheKey(BarRecord bar) { return new SettingsCacheKey(this, String.valueOf(bar)); }

  public String getCacheId() { return getCacheKey().toString(); }

  /** Key of the graph of a symbol with a data setting; the flag marks a graph kept several times. */
  public static GraphKey a(String symbol, solleza.settings.DataSetting setting, boolean multi) {
    return new GraphKey(symbol + "|" + (setting == null ? "" : setting.m()) + (multi ? "|multi" : ""), setting);
  }

  /** The data the graph is drawn from. */
  public solleza.settings.DataSetting av() { return m_dataSetting; }
  public void f(solleza.settings.DataSetting setting) { m_dataSetting = setting != null ? setting : solleza.settings.SettingsRegistry.az; }

  /** Sets the data the graph is drawn from. */
  public void setDataSettings(solleza.settings.DataSetting setting) { f(setting); }

  /** The data the graph goes back to when its settings are reset; null until one is set. */
  public solleza.settings.DataSetting getDefaultDataSettings() { return m_defaultDataSetting; }
  public void setDefaultDataSettings(solleza.settings.DataSetting setting) { m_defaultDataSetting = setting; }

  /** The time period the graph's data is asked for. */
  public solleza.settings.TimePeriod getTimePeriod() { return m_timePeriod; }
  public void a(solleza.settings.TimePeriod period) { m_timePeriod = period; }

  /** The step the graph is drawn with. */
  public HowToShow bw() { return m_step != null ? m_step : m_defaultStep; }
  /** The step of the graph drawn as a line. */
  public HowToShow bt() { return m_howToShow != null ? m_howToShow : bw(); }
  /** The step the graph takes for a chart step: an indicator keeps a step of its own. */
  public HowToShow d(HowToShow step) { return m_indicator && m_step != null ? m_step : step; }

  /** Key under which the graph shares drawings with other charts: its contract, else its id. */
  public belvalio.chart.share.ShareKey aw() {
    return new belvalio.chart.share.ShareKey(getSymbol() != null ? m_contract.getKey() : String.valueOf(m_id));
  }
  public String s() { return getName(); }
  public String a5() { return getSymbol() != null ? m_contract.getSymbol() : getName(); }
  public String q() { return getSymbol() != null ? m_contract.getExchange() : m_exchange; }
  /** The symbols of the graph's contract. */
  public java.util.Set<String> o() {
    java.util.Set<String> symbols = new java.util.LinkedHashSet<>();
    if (getSymbol() != null) {
      symbols.add(m_contract.getSymbol());
    }
    return symbols;
  }
  public Contract2 a(jclient.ClientContext context) { return getContract(); }

  /** The contract the graph shows, as the session resolves it; same as a(client). */
  public Contract2 resolveContract(jclient.ClientContext client) { return a(client); }

  /** The bid/ask settings of the graph's tick type. */
  public solleza.settings.BidAskSettings getBidAskSettings() {
    return solleza.settings.BidAskSettings.of(getTickType());
  }

  /** Whether a volume histogram can be drawn: a time period is set and the window shows volume. */
  public boolean supportsHistogram(cybezo.settings.ChartWindowConfig config, solleza.settings.TimePeriod period) {
    return period != null && config != null && config.isShowVolume();
  }

  /** The contract criteria of the graph. */
  public EdtTask b(jclient.ClientContext context) { return b(new solleza.DataContext(getContract())); }
  /** The contract criteria of the graph; a graph without a contract takes the context's. */
  public EdtTask b(solleza.DataContext context) { return new PatternMatch(getSymbol() != null ? m_contract : context.getContract()); }
  /** Whether the graph's contract is the one of the criteria. */
  public boolean b(EdtTask criteria) { return criteria != null && java.util.Objects.equals(criteria.getContract(), getContract()); }

  /** Whether the graph is kept several times on a chart. */
  public boolean b_13() { return m_multi; }
  public void c(boolean multi) { m_multi = multi; }
  public boolean F() { return m_multi; }

  /** Whether the graph shows a constant number of bars. */
  public boolean B() { return m_constantBar; }
  public void setConstantBar(boolean constantBar) { m_constantBar = constantBar; }

  public boolean aU() { return isPrimary(); }
  /** Whether the graph is an additional one, not the chart's primary graph. */
  public boolean a() { return !isPrimary(); }
  public boolean aV() { return isCustomized(); }
  public boolean A() { return isDetail(); }
  public boolean aR() { return isShifted(); }
  public AxisSelection aa() { return getAxisSelection(); }
  /** Whether the graph is an indicator with a label. */
  public boolean bl() { return m_indicator && m_indicatorClassName != null; }
  public boolean aX() { return bl(); }
  /** The contract the graph is compared to, or null. */
  public String t() { return m_comparisonSecDefCode; }
  public TwsIndicatorSettings a4() { return indicatorSettings(); }
  public TwsIndicatorSettings aA() { return indicatorSettings(); }
  public TwsIndicatorSettings aF() { return indicatorSettings(); }
  public TwsIndicatorSettings aG() { return indicatorSettings(); }
  public String e_3() { return m_title; }
  public String d_4() { return getName(); }
  public void a_12(String title) { m_title = title; }
  public String aJ() { return toString(); }

  /** Asks for the graph's data again. */
  public void bB() { m_pending = true; m_pendingChanges++; }

  /** The graph of the indicator's input period at the index, drawn on this graph's contract. */
  public TwsGraphSettings a(int periodIndex, boolean sameStep) {
    TwsGraphSettings child = createChild(true, sameStep);
    child.m_indicator = true;
    child.m_indicatorClassName = indicatorSettings().subIndicators().get(periodIndex).getClassName();
    child.m_subplotName = indicatorSettings().b().b();
    return child;
  }

  /** Shallow copy with its own list of bumped bars. */
  public TwsGraphSettings copy() {
    try {
      TwsGraphSettings clone = (TwsGraphSettings) super.clone();
      clone.m_bumpedBars = new ArrayList<>(m_bumpedBars);
      return clone;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Copy of this graph for another contract, with a new id. */
  public TwsGraphSettings copyForContract(Contract2 contract) {
    TwsGraphSettings copy = copy();
    copy.m_id = String.valueOf(System.identityHashCode(copy));
    copy.setContract(contract, false);
    copy.m_primary = false;
    return copy;
  }

  /**
   * New graph drawn on this one's data: an indicator line or a comparison.
   *
   * @param sameContract whether the child uses this graph's contract
   * @param sameStep whether the child uses this graph's step
   */
  public TwsGraphSettings createChild(boolean sameContract, boolean sameStep) {
    TwsGraphSettings child = new TwsGraphSettings(true);
    if (sameContract) {
      child.setContract(m_contract, false);
    }
    if (sameStep) {
      child.m_step = m_step;
      child.m_defaultStep = m_defaultStep;
    }
    child.m_rthOnly = m_rthOnly;
    child.m_level = m_level + 1;
    return child;
  }

  @Override
  public String toString() {
    return getName() + " [" + m_id + "]";
  }
}
