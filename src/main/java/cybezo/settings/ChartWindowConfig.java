package cybezo.settings;

import java.io.Serializable;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import belvalio.Settings;

import jclient.ClientContext;

import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;

/**
 * Window settings of a kind of chart: which parts of the window show, the chart options and
 * flags, colors and the bar widths chosen per bar size and period.
 */
public class ChartWindowConfig implements Serializable {

    // Name of the config last initialized, "" before any; non-null, so the color classes always take their full branch.
    private static volatile String s_configName = "";

    private ChartFlavor m_flavor;
    private transient ClientContext m_client;
    private transient Settings m_settings;
    private ChartColorMgr m_colorMgr;

    private boolean m_showToolbar = true;
    private boolean m_showStatusBar = true;
    private boolean m_showTitle = true;
    private boolean m_showLegend = true;
    private boolean m_showCrosshair = true;
    private boolean m_showDomainCrosshair = true;
    private boolean m_showTrades = true;
    private boolean m_showOrders = true;
    private boolean m_showVolume = true;
    private boolean m_showStudies = true;
    private boolean m_showNews = true;
    private boolean m_showGrid = true;
    private boolean m_autoScroll = true;
    private boolean m_chartVisible = true;
    private boolean m_rangeAxisLeft;
    private boolean m_rangeAxisRight = true;
    /** Nominal plot height in pixels for value axis scaling. */
    private double m_axisRatio = 300.0;
    private boolean m_marginEnabled = true;
    private boolean m_restoreThumbnailBounds = true;
    /** The config of the thumbnail chart windows; created on first use. */
    private ChartWindowConfig m_thumbnailConfig;
    private boolean m_enabled = true;
    private boolean m_hideAfterExecution = true;
    private boolean m_titleFromTicket = true;
    private boolean m_accountsFromTicket = true;
    private boolean m_orderTypeFromTicket = true;
    private boolean m_quantityAndPrice = true;
    private boolean m_initialized;
    private boolean m_showScrollbar = true;
    private boolean m_snapshotMode;
    private boolean m_saveSubCharts;
    private HotButtonStatus m_hotButtonStatus = HotButtonStatus.TOOLBAR;
    private HowToShow m_barType;
    private TimePeriod m_timePeriod;
    private belvalio.chart.share.TrendlineShareMode m_trendlineShareMode;
    private BarZoneFieldsSettings m_barZoneFields;
    private IndicatorNames m_indicatorNames;

    // Options 1 to 18 and the flags H, I, J, U and Y of the option menus.
    private final BitSet m_options = new BitSet();
    private boolean m_flagH;
    private boolean m_flagI;
    private boolean m_flagJ;
    private boolean m_flagU;
    private boolean m_flagY;

    // The price each series of the window is drawn from.
    private final Map<belvalio.chart.ChartSeriesSlot, solleza.settings.SourcePrice> m_series = new HashMap<>();

    // Bar width multipliers by bar size code and period.
    private final Map<String, Integer> m_barInflate = new HashMap<>();

    public ChartWindowConfig() {
        this(ChartFlavor.STANDARD);
    }

    public ChartWindowConfig(ChartFlavor flavor) {
        m_flavor = flavor;
    }

    /** Name of the config last initialized, or "" before any. */
    public static String getConfigName() {
        return s_configName;
    }

    /** Key a template is stored under: its trimmed name in lower case. */
    public static String i_3(String templateName) {
        return templateName.trim().toLowerCase(Locale.ROOT);
    }

    /** Binds the config to the client and its settings and makes it the current config. */
    public void init(ClientContext client, Settings settings) {
        m_client = client;
        m_settings = settings;
        if (m_colorMgr == null) {
            m_colorMgr = ChartColorMgr.create();
        }
        m_initialized = true;
        s_configName = m_flavor.configName();
    }

    public void initialize(ClientContext client, Settings settings) {
        init(client, settings);
    }

    /** Finishes setting up once the owning config is initialized. */
    public void postInitChart() {
        if (!m_initialized) {
            init(m_client != null ? m_client : ClientContext.getInstance(), m_settings);
        }
    }

    /** Back to the default window parts and options. */
    public void applyDefaults() {
        m_showToolbar = m_showStatusBar = m_showTitle = m_showLegend = true;
        m_showCrosshair = m_showDomainCrosshair = true;
        m_showTrades = m_showOrders = m_showVolume = m_showStudies = m_showNews = true;
        m_showGrid = m_autoScroll = m_chartVisible = true;
        m_hotButtonStatus = HotButtonStatus.TOOLBAR;
        m_options.clear();
        m_barInflate.clear();
    }

    /**
     * What a new chart of this config's flavor starts from: a config bound to the same client and
     * settings, with the default window parts and options.
     */
    public ChartWindowConfig getDefaults() {
        ChartWindowConfig defaults = new ChartWindowConfig(m_flavor);
        if (m_client != null) {
            defaults.init(m_client, m_settings);
        }
        defaults.applyDefaults();
        return defaults;
    }

    public ClientContext getClient() { return m_client; }
    public Settings getSettings() { return m_settings; }
    public ChartFlavor getFlavor() { return m_flavor; }
    public belvalio.chart.share.TrendlineShareMode getTrendlineShareMode() { return m_trendlineShareMode; }
    public void setTrendlineShareMode(belvalio.chart.share.TrendlineShareMode mode) { m_trendlineShareMode = mode; }
    /** The fields the bar zone shows, created empty on first use. */
    public BarZoneFieldsSettings l() {
        if (m_barZoneFields == null) {
            m_barZoneFields = new BarZoneFieldsSettings();
        }
        return m_barZoneFields;
    }
    /** The short names the charts give indicators, created empty on first use. */
    public IndicatorNames getIndicatorNames() {
        if (m_indicatorNames == null) {
            m_indicatorNames = new IndicatorNames();
        }
        return m_indicatorNames;
    }
    /** The window's default period: the one set, else one day. */
    public TimePeriod cf() { return m_timePeriod != null ? m_timePeriod : TimePeriod.of(1, solleza.data.TimeScale.DAY); }
    public boolean b5() { return m_flagJ; }
    public boolean aD() { return m_flagI; }
    public void H(boolean on) { m_flagH = on; }
    public void I(boolean on) { m_flagI = on; }
    public void setFlavor(ChartFlavor flavor) { m_flavor = flavor; }
    public boolean isEmbedded() { return false; }

    /** The window settings these chart settings hold: this config itself. */
    public ChartWindowConfig getWindowConfig() {
        return this;
    }

    /** The colors of the charts; the same as getColorMgr(). */
    public ChartColorMgr getColors() {
        return getColorMgr();
    }

    /** How the plots scale their value axes. */
    public AxisSettings getAxisSettings() {
        return new AxisSettings();
    }

    /** View of the axis scaling settings of this config. */
    public final class AxisSettings {
        /**
         * The nominal plot height in pixels a value axis' range is spread over; a plot scale is
         * the range length divided by it.
         */
        public double axisRatio() {
            return m_axisRatio;
        }

        public void setAxisRatio(double ratio) {
            if (ratio > 0) {
                m_axisRatio = ratio;
            }
        }
    }

    /** Same as getColorMgr: the colors of the charts. */
    public ChartColorMgr colorManager() {
        return getColorMgr();
    }

    public ChartColorMgr getColorMgr() {
        if (m_colorMgr == null) {
            m_colorMgr = ChartColorMgr.create();
        }
        m_colorMgr.m_configuration = this;
        return m_colorMgr;
    }

    /** The buttons the chart window's button bar shows; made on first use. */
    public synchronized trader.configuration.data.button.ButtonsMgr getButtonConfig() {
        if (m_buttonConfig == null) {
            m_buttonConfig = new trader.configuration.data.button.ButtonsMgr();
        }
        return m_buttonConfig;
    }

    private transient trader.configuration.data.button.ButtonsMgr m_buttonConfig;

    /** Settings of the window's chart trader part; made on first use. */
    public synchronized ChartTraderConfig getChartTraderConfig() {
        if (m_chartTraderConfig == null) {
            m_chartTraderConfig = new ChartTraderConfig();
        }
        return m_chartTraderConfig;
    }

    private ChartTraderConfig m_chartTraderConfig;

    public boolean isShowToolbar() { return m_showToolbar; }
    public void setShowToolbar(boolean show) { m_showToolbar = show; }
    public void setToolbarVisible(boolean show) { m_showToolbar = show; }
    public boolean isShowStatusBar() { return m_showStatusBar; }
    public void setShowStatusBar(boolean show) { m_showStatusBar = show; }
    public void setStatusBarVisible(boolean show) { m_showStatusBar = show; }
    public boolean isShowTitle() { return m_showTitle; }
    public void setShowTitle(boolean show) { m_showTitle = show; }
    public boolean isShowLegend() { return m_showLegend; }
    public void setShowLegend(boolean show) { m_showLegend = show; }
    public void setLegendVisible(boolean show) { m_showLegend = show; }
    public void setShowCrosshair(boolean show) { m_showCrosshair = show; }
    public void setCrosshairVisible(boolean show) { m_showCrosshair = show; }
    public boolean hideCrosshair() { return !m_showCrosshair; }
    public void setShowDomainCrosshair(boolean show) { m_showDomainCrosshair = show; }
    public boolean hideDomainCrosshair() { return !m_showDomainCrosshair; }
    public boolean isShowTrades() { return m_showTrades; }
    public void setShowTrades(boolean show) { m_showTrades = show; }
    public boolean isShowOrders() { return m_showOrders; }
    public void setShowOrders(boolean show) { m_showOrders = show; }
    public boolean isShowVolume() { return m_showVolume; }
    public void setShowVolume(boolean show) { m_showVolume = show; }
    public void setVolumeVisible(boolean show) { m_showVolume = show; }
    public boolean isShowStudies() { return m_showStudies; }
    public void setShowStudies(boolean show) { m_showStudies = show; }
    public boolean isShowNews() { return m_showNews; }
    public void setShowNews(boolean show) { m_showNews = show; }
    public void setShowGrid(boolean show) { m_showGrid = show; }
    public void setGridVisible(boolean show) { m_showGrid = show; }
    public boolean showDomainGridlines() { return m_showGrid; }
    public boolean showRangeGridlines() { return m_showGrid; }
    public boolean isAutoScroll() { return m_autoScroll; }
    public void setAutoScroll(boolean autoScroll) { m_autoScroll = autoScroll; }
    public boolean isChartVisible() { return m_chartVisible; }
    public void setChartVisible(boolean visible) { m_chartVisible = visible; }
    public boolean showRangeAxisLeft() { return m_rangeAxisLeft; }
    public void setShowRangeAxisLeft(boolean show) { m_rangeAxisLeft = show; }
    public boolean showRangeAxisRight() { return m_rangeAxisRight; }
    public void setShowRangeAxisRight(boolean show) { m_rangeAxisRight = show; }
    public boolean isMarginEnabled() { return m_marginEnabled; }
    public void setMarginEnabled(boolean enabled) { m_marginEnabled = enabled; }
    public boolean restoreThumbnailBounds() { return m_restoreThumbnailBounds; }
    public void setRestoreThumbnailBounds(boolean restore) { m_restoreThumbnailBounds = restore; }
    /** The config thumbnail chart windows use instead of this one; saved with it. */
    public synchronized ChartWindowConfig getThumbnailConfig() {
        if (m_thumbnailConfig == null) {
            m_thumbnailConfig = new ChartWindowConfig();
        }
        return m_thumbnailConfig;
    }
    public boolean isEnabled() { return m_enabled; }
    /** Whether saving the window also saves the settings of each of its sub charts; off until set. */
    public boolean saveSubCharts() { return m_saveSubCharts; }
    public void setSaveSubCharts(boolean save) { m_saveSubCharts = save; }
    public void setEnabled(boolean enabled) { m_enabled = enabled; }
    public HotButtonStatus getHotButtonStatus() { return m_hotButtonStatus; }
    public void setHotButtonStatus(HotButtonStatus status) { m_hotButtonStatus = status; }
    public HowToShow getBarType() { return m_barType; }
    public void setBarType(HowToShow barType) { m_barType = barType; }
    public TimePeriod getTimePeriod() { return m_timePeriod; }
    public void setTimePeriod(TimePeriod period) { m_timePeriod = period; }
    /** Sets the time period to one of the preset periods. */
    public void setPeriodPreset(TimePeriod preset) { setTimePeriod(preset); }
    public boolean isShowScrollbar() { return m_showScrollbar; }
    public void setShowScrollbar(boolean show) { m_showScrollbar = show; }
    /** Whether the chart shows a fixed snapshot rather than live bars. */
    public boolean isSnapshotMode() { return m_snapshotMode; }
    public void setSnapshotMode(boolean snapshotMode) { m_snapshotMode = snapshotMode; }
    /** Whether this is the config of a snapshot chart; snapshot configs override it. */
    public boolean isSnapshot() { return false; }
    public void setSeries(belvalio.chart.ChartSeriesSlot slot, solleza.settings.SourcePrice price) { m_series.put(slot, price); }

    /** A view of the configuration's time period. */
    public PeriodSettings getPeriodSettings() { return new PeriodSettings(); }

    /** The time period part of a chart window configuration. */
    public final class PeriodSettings {
        public TimePeriod getPeriod() { return m_timePeriod; }
        public void setPeriod(TimePeriod period) { m_timePeriod = period; }
    }

    // What a chart opened from an order ticket takes over from the ticket.
    public boolean isHideAfterExecution() { return m_hideAfterExecution; }
    public void setHideAfterExecution(boolean hide) { m_hideAfterExecution = hide; }
    public boolean isDisplayTitleFromTicket() { return m_titleFromTicket; }
    public void setDisplayTitleFromTicket(boolean display) { m_titleFromTicket = display; }
    public boolean isDisplayAccountsFromTicket() { return m_accountsFromTicket; }
    public void setDisplayAccountsFromTicket(boolean display) { m_accountsFromTicket = display; }
    public boolean isDisplayOrderTypeFromTicket() { return m_orderTypeFromTicket; }
    public void setDisplayOrderTypeFromTicket(boolean display) { m_orderTypeFromTicket = display; }
    public boolean isDisplayQuantityAndPrice() { return m_quantityAndPrice; }
    public void setDisplayQuantityAndPrice(boolean display) { m_quantityAndPrice = display; }

    /** Whether any chart option is on. */
    public boolean hasOption() { return !m_options.isEmpty(); }

    private void setOption(int index, boolean on) { m_options.set(index, on); }

    public static boolean isOption01(ChartWindowConfig config) { return config.m_options.get(1); }
    public static void setOption01(ChartWindowConfig config, boolean on) { config.setOption(1, on); }
    public static boolean isOption02(ChartWindowConfig config) { return config.m_options.get(2); }
    public static void setOption02(ChartWindowConfig config, boolean on) { config.setOption(2, on); }
    public static boolean isOption03(ChartWindowConfig config) { return config.m_options.get(3); }
    public static void setOption03(ChartWindowConfig config, boolean on) { config.setOption(3, on); }
    public static boolean isOption04(ChartWindowConfig config) { return config.m_options.get(4); }
    public static void setOption04(ChartWindowConfig config, boolean on) { config.setOption(4, on); }
    public static boolean isOption05(ChartWindowConfig config) { return config.m_options.get(5); }
    public static void setOption05(ChartWindowConfig config, boolean on) { config.setOption(5, on); }
    public static boolean isOption06(ChartWindowConfig config) { return config.m_options.get(6); }
    public static void setOption06(ChartWindowConfig config, boolean on) { config.setOption(6, on); }
    public static boolean isOption07(ChartWindowConfig config) { return config.m_options.get(7); }
    public static void setOption07(ChartWindowConfig config, boolean on) { config.setOption(7, on); }
    public static boolean isOption08(ChartWindowConfig config) { return config.m_options.get(8); }
    public static void setOption08(ChartWindowConfig config, boolean on) { config.setOption(8, on); }
    public static boolean isOption09(ChartWindowConfig config) { return config.m_options.get(9); }
    public static void setOption09(ChartWindowConfig config, boolean on) { config.setOption(9, on); }
    public static boolean isOption10(ChartWindowConfig config) { return config.m_options.get(10); }
    public static void setOption10(ChartWindowConfig config, boolean on) { config.setOption(10, on); }
    public static boolean isOption11(ChartWindowConfig config) { return config.m_options.get(11); }
    public static void setOption11(ChartWindowConfig config, boolean on) { config.setOption(11, on); }
    public static boolean isOption12(ChartWindowConfig config) { return config.m_options.get(12); }
    public static void setOption12(ChartWindowConfig config, boolean on) { config.setOption(12, on); }
    public static boolean isOption13(ChartWindowConfig config) { return config.m_options.get(13); }
    public static void setOption13(ChartWindowConfig config, boolean on) { config.setOption(13, on); }
    public static boolean isOption14(ChartWindowConfig config) { return config.m_options.get(14); }
    public static void setOption14(ChartWindowConfig config, boolean on) { config.setOption(14, on); }
    public static boolean isOption15(ChartWindowConfig config) { return config.m_options.get(15); }
    public static void setOption15(ChartWindowConfig config, boolean on) { config.setOption(15, on); }
    public static boolean isOption16(ChartWindowConfig config) { return config.m_options.get(16); }
    public static void setOption16(ChartWindowConfig config, boolean on) { config.setOption(16, on); }
    public static boolean isOption17(ChartWindowConfig config) { return config.m_options.get(17); }
    public static void setOption17(ChartWindowConfig config, boolean on) { config.setOption(17, on); }
    public boolean isOption18() { return m_options.get(18); }
    public void setOption18(boolean on) { setOption(18, on); }

    public static boolean isFlagH(ChartWindowConfig config) { return config.m_flagH; }
    public static void setFlagH(ChartWindowConfig config, boolean on) { config.m_flagH = on; }
    public static boolean isFlagI(ChartWindowConfig config) { return config.m_flagI; }
    public static void setFlagI(ChartWindowConfig config, boolean on) { config.m_flagI = on; }
    public static boolean isFlagJ(ChartWindowConfig config) { return config.m_flagJ; }
    public static void setFlagJ(ChartWindowConfig config, boolean on) { config.m_flagJ = on; }
    public static boolean isFlagY(ChartWindowConfig config) { return config.m_flagY; }
    public static void setFlagY(ChartWindowConfig config, boolean on) { config.m_flagY = on; }

    /** The settings object holding the config's flags: the config itself. */
    public static ChartWindowConfig settingsOf(ChartWindowConfig config) { return config; }
    public boolean isFlagU() { return m_flagU; }
    public void setFlagU(boolean on) { m_flagU = on; }

    private static String inflateKey(int barCode, TimePeriod period) {
        return barCode + "/" + (period == null ? "" : period.getName());
    }

    /** Bar width multiplier stored for the bar size and period, or null for the default. */
    public Integer a(int barCode, TimePeriod period) {
        return m_barInflate.get(inflateKey(barCode, period));
    }

    /** Stores the bar width multiplier for the bar size and period. */
    public void a(int barCode, TimePeriod period, int inflate) {
        m_barInflate.put(inflateKey(barCode, period), inflate);
    }

    /** Drops the multiplier of the bar size and period, back to the default. */
    public void b(int barCode, TimePeriod period) {
        m_barInflate.remove(inflateKey(barCode, period));
    }
}
