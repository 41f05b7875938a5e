/*
 * Keeps every color of a chart configuration, each an AdjustableChartColor object that
 * createAdjustableColor builds from a ConstantChartColor default. create() fills the core colors
 * and the series list. The axis, scale, alert, position and similar colors are created lazily by
 * their getters, and only while ChartWindowConfig.getConfigName() is non-null, so those getters
 * can return null when no config name is set. After saved colors are restored, upgradeFromVersion
 * replaces or adds the colors that came after the saved configuration version. The system-color
 * and live-update flags reach a few colors through applyColorChanges, and two static helpers open
 * the chart page of the settings dialog.
 */
package cybezo.settings;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Window;
import java.util.Iterator;

import jclient.ClientContext;

import mivalia.DontObfuscate;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import feature.configure.SettingsDialog;

/**
 * Wrapper for all the chart colors.
 */
public class ChartColorMgr implements DontObfuscate {

    /**
     * Source-over composite at alpha 0.6, so a graphics context that uses it paints overlays at 60
     * percent opacity over what lies beneath.
     */
    public static final AlphaComposite overlayComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);

    /**
     * Configuration versions at which default colors were added or changed.
     */
    private static final int version2 = 2, version7 = 7, version11 = 11, version13 = 13, version20 = 20,
            version21 = 21, version26 = 26, version27 = 27, version34 = 34, version35 = 35, version37 = 37,
            version40 = 40;

    /**
     * Default series colors.
     */
    public static final ConstantChartColor[] seriesColorPalette = {
            ConstantChartColor.SERIES_1, ConstantChartColor.SERIES_2, ConstantChartColor.SERIES_3,
            ConstantChartColor.SERIES_4, ConstantChartColor.SERIES_5, ConstantChartColor.SERIES_6,
            ConstantChartColor.SERIES_7, ConstantChartColor.SERIES_8, ConstantChartColor.SERIES_9,
            ConstantChartColor.SERIES_10, ConstantChartColor.SERIES_11, ConstantChartColor.SERIES_12,
            ConstantChartColor.SERIES_13, ConstantChartColor.SERIES_14, ConstantChartColor.SERIES_15,
            ConstantChartColor.SERIES_16, ConstantChartColor.SERIES_17, ConstantChartColor.SERIES_18,
            ConstantChartColor.SERIES_19, ConstantChartColor.SERIES_20, ConstantChartColor.SERIES_21
    };

    /**
     * One shared constant that every manager returns as its default display color.
     */
    public static final ChartDisplayColor defaultDisplayColor = ConstantChartColor.DEFAULT_DISPLAY_COLOR;

    /**
     * Series colors, created lazily by getColorList. Entry 0 is the primary display color and
     * entry 1 the secondary. applyDefaultColors writes entry i from palette entry i, so the list
     * must hold at least the 21 palette entries before that runs.
     */
    private ListOfAdjustableChartColor
        m_colorList;
    /**
     * initDefaultColors sets the core fields, so they are non-null after create(). These fields
     * start null: axis, scale, alert, position, prior close, active bar, empty entity, dividend,
     * estimated range, mark day and trend-line percent. Their getters fill them only while a
     * config name is set.
     */
    private AdjustableChartColor
        m_chartBackgroundColor,
        m_chartGridlineColor,
        m_chartTrendlineMarkerColor,
        m_selectedChartTrendlineMarkerColor,
        m_chartCrosshairColor,
        m_highLowBarUpColor,
        m_highLowBarDownColor,
        m_highLowBarBaseColor,
        m_selectedBarColor,
        m_removedBarColor,
        m_wapColor,
        m_timeAvgColor,
        m_sellOrderColor,
        m_buyOrderColor,
        m_sellOtherOrderColor,
        m_buyOtherOrderColor,
        m_lastHighlight,
        m_bidHighlight,
        m_askHighlight,
        m_navBidHighlight,
        m_navAskHighlight,
        m_navLastHighlight,
        m_highHighlight,
        m_lowHighlight,
        m_cursorHighlight,
        m_modeLine,
        m_problemMarker,
        m_axisForeground,
        m_axisBackground,
        m_scaleTop,
        m_scaleBottom,
        m_scaleStart,
        m_alert,
        m_longPosition,
        m_shortPosition,
        m_priorClose,
        m_activeBarHighlight,
        m_emptyEntity,
        m_dividendIndicatorColor,
        m_estimatedPriceRange,
        m_markDay,
        m_trendlinePct;

    /**
     * Made by setTransientAxisForeground, so getTransientAxisForeground returns null until that
     * has been called once.
     */
    private transient AdjustableChartColor
        transientAxisForeground;	// temporary axis foreground, not persisted

    /**
     * Created by getIndicatorColors only while a config name is set, and null until then.
     */
    private IndicatorColors
        m_indicatorColors;

    /**
     * When live update is on, applyColorChanges copies this flag into the adjusted state of the
     * background, the trend-line marker and the primary series color.
     * ChartDisplayColor.getScreenColor then passes the screen color of each through
     * ColorTransforms by its color name.
     */
    private boolean
        m_useSystemColors;

    /** Whether the user dismissed the chart's close mark; saved with the colors. */
    private boolean
        m_closeMarkDismissed;

    /**
     * Not saved with the colors. initialized is set from outside through setInitialized.
     * liveUpdate decides whether a flag change reaches the colors at once.
     */
    private transient boolean
        initialized,
        liveUpdate;

    /** The chart window configuration these colors belong to; set when the configuration hands them out. */
    transient ChartWindowConfig m_configuration;

    /** The chart window configuration of these colors, else the session's default chart configuration. */
    public ChartWindowConfig getConfiguration() {
        // Falls back to the chart settings of the ClientContext instance while no configuration
        // has set m_configuration.
        return m_configuration != null ? m_configuration : ClientContext.getInstance().getChartSettings();
    }

    public AdjustableChartColor getChartBackgroundColor() {
        return m_chartBackgroundColor;
    }

    public AdjustableChartColor getChartGridlineColor() {
        return m_chartGridlineColor;
    }
        
    public AdjustableChartColor getChartTrendlineMarkerColor() {
        return m_chartTrendlineMarkerColor;
    }

    public AdjustableChartColor getSelectedChartTrendlineMarkerColor() {
        return m_selectedChartTrendlineMarkerColor;
    }
        
    public AdjustableChartColor getChartCrosshairColor() {
        return m_chartCrosshairColor;
    }

    public AdjustableChartColor getHighLowBarUpColor() {
        return m_highLowBarUpColor;
    }
        
    public AdjustableChartColor getHighLowBarDownColor() {
        return m_highLowBarDownColor;
    }

    public AdjustableChartColor getHighLowBarBaseColor() {
        return m_highLowBarBaseColor;
    }
        
    public AdjustableChartColor getSelectedBarColor() {
        return m_selectedBarColor;
    }

    public AdjustableChartColor getRemovedBarColor() {
        return m_removedBarColor;
    }

    public AdjustableChartColor getWapColor() {
        return m_wapColor;
    }

    public AdjustableChartColor getTimeAvgColor() {
        return m_timeAvgColor;
    }
        
    public ChartDisplayColor getPrimaryDisplayColor() {
        // Entry 0 of the series list, so a change to the first series color also changes what this
        // returns, and getLine returns the same object.
        return getDisplayColor(0);
    }

    public ChartDisplayColor getSecondaryDisplayColor() {
        // Entry 1 of the series list, so the list needs at least two entries.
        return getDisplayColor(1);
    }

    public AdjustableChartColor getSellOrderColor() {
        return m_sellOrderColor;
    }
        
    public AdjustableChartColor getBuyOrderColor() {
        return m_buyOrderColor;
    }

    public AdjustableChartColor getSellOtherOrderColor() {
        return m_sellOtherOrderColor;
    }

    public AdjustableChartColor getBuyOtherOrderColor() {
        return m_buyOtherOrderColor;
    }

    /**
     * Own orders get the sell order color, and other orders get the sell-other color.
     */
    public AdjustableChartColor selectSellColor( boolean isOwnOrder) {
        return isOwnOrder ? getSellOrderColor() : getSellOtherOrderColor();
    }

    /**
     * Own orders get the buy order color, and other orders get the buy-other color.
     */
    public AdjustableChartColor selectBuyColor( boolean isOwnOrder) {
        return isOwnOrder ? getBuyOrderColor() : getBuyOtherOrderColor();
    }

    public AdjustableChartColor getLastHighlight() {
        return m_lastHighlight;
    }

    public AdjustableChartColor getBidHighlight() {
        return m_bidHighlight;
    }

    public AdjustableChartColor getAskHighlight() {
        return m_askHighlight;
    }

    public AdjustableChartColor getNavBidHighlight() {
        return m_navBidHighlight;
    }

    public AdjustableChartColor getNavAskHighlight() {
        return m_navAskHighlight;
    }
    public AdjustableChartColor getNavLastHighlight() {
        return m_navLastHighlight;
    }
    
    public AdjustableChartColor getHighHighlight() {
        return m_highHighlight;
    }

    public AdjustableChartColor getLowHighlight() {
        return m_lowHighlight;
    }

    public AdjustableChartColor getCursorHighlight() {
    	return m_cursorHighlight;
    }

    public AdjustableChartColor getModeLine() {
    	return m_modeLine;
    }

    public AdjustableChartColor getProblemMarker() {
    	return m_problemMarker;
    }

    /** Created on first access while a config name is set, like the scale colors. */
    /** The background of the plots: the chart background color. */
    public AdjustableChartColor getBackground() {
        return getChartBackgroundColor();
    }

    /** The color of the crosshair lines. */
    public AdjustableChartColor getCrosshair() {
        return getChartCrosshairColor();
    }

    /** The color of axis labels and plot texts. */
    public AdjustableChartColor getForeground() {
        return getAxisForeground();
    }

    /** The time period of the window configuration the colors belong to; null before it is attached. */
    public solleza.settings.TimePeriod getTimePeriod() {
        // Returns null instead of failing while no configuration is attached.
        return m_configuration == null ? null : m_configuration.getTimePeriod();
    }

    public AdjustableChartColor getAxisForeground() {
        // Created only when a config name is set and the field is still null. Without a config
        // name the stored value, possibly null, is returned unchanged.
        if (ChartWindowConfig.getConfigName() != null && m_axisForeground == null) {
            m_axisForeground = createAdjustableColor(ConstantChartColor.AXIS_FOREGROUND);
        }
    	return m_axisForeground;
    }

    public AdjustableChartColor getAxisBackground() {
        // Same lazy rule as the axis foreground, with the AXIS_BACKGROUND default.
        if (ChartWindowConfig.getConfigName() != null && m_axisBackground == null) {
            m_axisBackground = createAdjustableColor(ConstantChartColor.AXIS_BACKGROUND);
        }
    	return m_axisBackground;
    }

    public AdjustableChartColor getTransientAxisForeground() {
        return transientAxisForeground;
    }

    public boolean isLiveUpdate() {
        return liveUpdate;
    }

    public boolean isUseSystemColors() {
        return m_useSystemColors;
    }

    /** Whether the user dismissed the close mark drawn on the chart. */
    public boolean isDismissed() {
        return m_closeMarkDismissed;
    }

    public void setDismissed(boolean dismissed) {
        m_closeMarkDismissed = dismissed;
    }

    public IndicatorColors getIndicatorColors() {
        // Creates an empty IndicatorColors only while a config name is set. Otherwise a null field
        // stays null.
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_indicatorColors == null) {
                m_indicatorColors = new IndicatorColors();
                return m_indicatorColors;
            }
        }
        return m_indicatorColors;
    }

    boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean init) {
        this.initialized = init;
    }

    /**
     * Private, so other classes build managers through create(), which also fills the default
     * colors.
     */
    private ChartColorMgr() {
    }
    
    /**
     * Creates a manager with all colors set to their defaults.
     */
    public static ChartColorMgr create() {
    	// The defaults must be filled right after construction, because applyColorChanges and
    	// applyDefaultColors dereference the core fields without null checks.
    	ChartColorMgr ccm = new ChartColorMgr();
    	ccm.initDefaultColors();
    	return ccm;
    }

    public void setUseSystemColors( boolean flag) {
        // The flag is stored first, so applyColorChanges pushes the new value. When live update is
        // off, only the flag changes and the colors keep their current adjusted state.
        m_useSystemColors = flag;
        applyColorChanges();
    }

    public void setLiveUpdate( boolean flag) {
        // Turning live update on applies the current system-color flag at once. Turning it off
        // leaves the three colors adjusted as they already were.
        liveUpdate = flag;
        applyColorChanges();
    }

    private void applyColorChanges( ) {
        // Only three colors follow the flag: the chart background, the trend-line marker and the
        // primary series color (series entry 0).
        if( liveUpdate) {
            m_chartBackgroundColor.setAdjusted( m_useSystemColors);
            m_chartTrendlineMarkerColor.setAdjusted(m_useSystemColors);
            getPrimaryDisplayColor().setAdjusted( m_useSystemColors);
        }
    }

    public AdjustableChartColor getScaleTop() {
        // With a config name set and the field null, the first call creates the SCALE_TOP default
        // and later calls return that same object. With no config name set, whatever is stored is
        // returned, possibly null.
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_scaleTop == null) {
                m_scaleTop = createAdjustableColor(ConstantChartColor.SCALE_TOP);
                return m_scaleTop;
            }
        }

        return m_scaleTop;
    }

    public AdjustableChartColor getScaleBottom() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_scaleBottom == null) {
                m_scaleBottom = createAdjustableColor(ConstantChartColor.SCALE_BOTTOM);
                return m_scaleBottom;
            }
        }

        return m_scaleBottom;
    }

    public AdjustableChartColor getScaleStart() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_scaleStart == null) {
                m_scaleStart = createAdjustableColor(ConstantChartColor.SCALE_START);
                return m_scaleStart;
            }
        }

        return m_scaleStart;
    }

    public AdjustableChartColor getAlert() {
        // Same lazy rule. A null alert left by the version-37 upgrade step is recreated here with
        // the current default on the next call made while a config name is set.
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_alert == null) {
                m_alert = createAdjustableColor(ConstantChartColor.ALERT);
                return m_alert;
            }
        }

        return m_alert;
    }

    public AdjustableChartColor getLongPosition() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_longPosition == null) {
                m_longPosition = createAdjustableColor(ConstantChartColor.LONG_POSITION);
                return m_longPosition;
            }
        }
        
        return m_longPosition;
    }

    public AdjustableChartColor getShortPosition() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_shortPosition == null) {
                m_shortPosition = createAdjustableColor(ConstantChartColor.SHORT_POSITION);
                return m_shortPosition;
            }
        }
        
        return m_shortPosition;
    }
    
    public AdjustableChartColor getPriorClose() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_priorClose == null) {
                m_priorClose = createAdjustableColor(ConstantChartColor.PRIOR_CLOSE);
                return m_priorClose;
            }
        }
        return m_priorClose;
    }
    
    public AdjustableChartColor getActiveBarHighlight() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_activeBarHighlight == null) {
                m_activeBarHighlight = createAdjustableColor(ConstantChartColor.ACTIVE_BAR_HIGHLIGHT);
                return m_activeBarHighlight;
            }
        }
        return m_activeBarHighlight;
    }

    public AdjustableChartColor getEmptyEntity() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_emptyEntity == null) {
                m_emptyEntity = createAdjustableColor(ConstantChartColor.EMPTY_ENTITY);
                return m_emptyEntity;
            }
        }
        
        return m_emptyEntity;
    }
    
    public AdjustableChartColor getDividendIndicatorColor() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_dividendIndicatorColor == null) {
                m_dividendIndicatorColor = createAdjustableColor(ConstantChartColor.DIVIDEND_INDICATOR);
                return m_dividendIndicatorColor;
            }
        }
        
        return m_dividendIndicatorColor;
    }

    public AdjustableChartColor getEstimatedPriceRange() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_estimatedPriceRange == null) {
                m_estimatedPriceRange = createAdjustableColor(ConstantChartColor.ESTIMATED_PRICE_RANGE);
                return m_estimatedPriceRange;
            }
        }
        
        return m_estimatedPriceRange;
    }

    public AdjustableChartColor getMarkDay() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_markDay == null) {
                m_markDay = createAdjustableColor(ConstantChartColor.MARK_DAY);
                return m_markDay;
            }
        }
        
        return m_markDay;
    }
 
    public AdjustableChartColor getTrendlinePct() {
        if (ChartWindowConfig.getConfigName() != null) {
            if( m_trendlinePct == null) {
                m_trendlinePct = createAdjustableColor(ConstantChartColor.TRENDLINE_PCT);
                return m_trendlinePct;
            }
        }
        
        return m_trendlinePct;
    }
    
    /**
     * Brings colors restored from an older configuration version up to date.
     */
    public void upgradeFromVersion( final int version) {
        // Each check stands alone, so a saved version runs every block whose threshold lies above
        // it. For version 12 the blocks for 2, 7 and 11 are skipped, and those for 13 and every
        // later threshold run in order. Each block assigns fresh default objects, so any saved
        // value of those fields is dropped.
        if( version < version2) {
            m_chartGridlineColor = createAdjustableColor(ConstantChartColor.CHART_GRIDLINE);
        }

        if( version < version7) {
            m_selectedBarColor = createAdjustableColor(ConstantChartColor.SELECTED_BAR);
        }

        if( version < version11) {
            m_sellOrderColor = createAdjustableColor(ConstantChartColor.SELL_ORDER);
            m_buyOrderColor = createAdjustableColor(ConstantChartColor.BUY_ORDER);
        }
        
        if( version < version13) {
            // WAP is created before applyDefaultColors because that method copies into it. For
            // versions below 13 the earlier blocks have already made the gridline, selected bar
            // and order colors it also writes. The remaining core colors and at least 21 series
            // entries must come from the restored data.
            m_wapColor = createAdjustableColor(ConstantChartColor.WAP);
            applyDefaultColors();
        }

        if( version < version20) {
            m_lastHighlight = createAdjustableColor(ConstantChartColor.LAST_HIGHLIGHT);
            m_bidHighlight = createAdjustableColor(ConstantChartColor.BID_HIGHLIGHT);
            m_askHighlight = createAdjustableColor(ConstantChartColor.ASK_HIGHLIGHT);
            m_highHighlight = createAdjustableColor(ConstantChartColor.HIGH_HIGHLIGHT);
            m_lowHighlight = createAdjustableColor(ConstantChartColor.LOW_HIGHLIGHT);
        }

        if( version < version21) {
            m_modeLine = createAdjustableColor(ConstantChartColor.MODE_LINE);
            m_removedBarColor = createAdjustableColor(ConstantChartColor.REMOVED_BAR);
        }

        if( version < version26) {
            // Only a gridline that still has a white screen color and a black print color is
            // replaced, so a gridline the user chose is kept.
            if( Color.WHITE.equals(m_chartGridlineColor.getScreenColor()) && Color.BLACK.equals(m_chartGridlineColor.getPrintColor())) {
                m_chartGridlineColor = createAdjustableColor(ConstantChartColor.CHART_GRIDLINE);
            }
        }

        if( version < version27) {
            m_cursorHighlight = createAdjustableColor(ConstantChartColor.CURSOR_HIGHLIGHT);
        }

        if( version < version34) {
            m_sellOtherOrderColor = createAdjustableColor(ConstantChartColor.SELL_OTHER_ORDER);
            m_buyOtherOrderColor = createAdjustableColor(ConstantChartColor.BUY_OTHER_ORDER);
        }

        if( version < version35) {
            // Every version below 35 gets the WAP default here, so a saved WAP color from such a
            // version is not kept.
            m_wapColor = createAdjustableColor(ConstantChartColor.WAP);
        }

        // Only an alert whose screen color equals Color.RED.brighter() is nulled. The replacement
        // appears only through getAlert while a config name is set.
        if( version < version37) {
            // drop the old alert color so the getter recreates the current default
            if( m_alert != null && m_alert.getScreenColor().equals( Color.RED.brighter()))
                m_alert = null;
        }

        if( version < version21) {
            m_modeLine = createAdjustableColor(ConstantChartColor.MODE_LINE);
            m_removedBarColor = createAdjustableColor(ConstantChartColor.REMOVED_BAR);
        }

        if( version < version40) {
            // Below version 40, adds the problem marker and the three NAV highlights as fresh
            // defaults.
            m_problemMarker = createAdjustableColor(ConstantChartColor.PROBLEM_MARKER);
            m_navBidHighlight = createAdjustableColor(ConstantChartColor.NAV_BID_HIGHLIGHT);
            m_navAskHighlight = createAdjustableColor(ConstantChartColor.NAV_ASK_HIGHLIGHT);
            m_navLastHighlight = createAdjustableColor(ConstantChartColor.NAV_LAST_HIGHLIGHT);
        }

    }

    /**
     * Resets the existing colors and the series palette to their defaults.
     */
    private void applyDefaultColors() {

        // Writes the defaults into the objects already held instead of assigning new ones, so code
        // holding these references sees the reset. Colors not listed here, such as the other-order
        // colors and the highlights, keep their values.
        m_chartBackgroundColor.copyFrom(ConstantChartColor.CHART_BACKGROUND);
        m_chartGridlineColor.copyFrom(ConstantChartColor.CHART_GRIDLINE);
        m_chartTrendlineMarkerColor.copyFrom(ConstantChartColor.CHART_TRENDLINE_MARKER);
        m_selectedChartTrendlineMarkerColor.copyFrom(ConstantChartColor.SELECTED_CHART_TRENDLINE_MARKER);
        m_chartCrosshairColor.copyFrom(ConstantChartColor.CHART_CROSSHAIR);

        m_highLowBarUpColor.copyFrom(ConstantChartColor.HIGH_LOW_BAR_UP);
        m_highLowBarDownColor.copyFrom(ConstantChartColor.HIGH_LOW_BAR_DOWN);
        m_highLowBarBaseColor.copyFrom(ConstantChartColor.HIGH_LOW_BAR_BASE);

        m_selectedBarColor.copyFrom(ConstantChartColor.SELECTED_BAR);
        m_wapColor.copyFrom(ConstantChartColor.WAP);
        m_timeAvgColor.copyFrom(ConstantChartColor.TIME_AVG);

        m_sellOrderColor.copyFrom(ConstantChartColor.SELL_ORDER);
        m_buyOrderColor.copyFrom(ConstantChartColor.BUY_ORDER);

        // restore series palette
        for( int i = 0; i < seriesColorPalette.length; i++) {
            // Uses get(i) for i from 0 to 20, so the list must have at least 21 entries. Entries
            // past the palette length are not touched.
            getColorList().get(i).copyFrom( seriesColorPalette[ i]);
        }
    }

    /**
     * For a new ChartColorMgr object, call this to set up all the colors with the default values.
     */
    private void initDefaultColors() {
        // Assigns new objects for every core color. The lazily created fields are left null for
        // their getters.
        m_chartBackgroundColor = createAdjustableColor(ConstantChartColor.CHART_BACKGROUND);
        m_chartGridlineColor = createAdjustableColor(ConstantChartColor.CHART_GRIDLINE);
        m_chartTrendlineMarkerColor = createAdjustableColor(ConstantChartColor.CHART_TRENDLINE_MARKER);
        m_selectedChartTrendlineMarkerColor = createAdjustableColor(ConstantChartColor.SELECTED_CHART_TRENDLINE_MARKER);
        m_chartCrosshairColor = createAdjustableColor(ConstantChartColor.CHART_CROSSHAIR);

        m_highLowBarUpColor = createAdjustableColor(ConstantChartColor.HIGH_LOW_BAR_UP);
        m_highLowBarDownColor = createAdjustableColor(ConstantChartColor.HIGH_LOW_BAR_DOWN);
        m_highLowBarBaseColor = createAdjustableColor(ConstantChartColor.HIGH_LOW_BAR_BASE);

        m_selectedBarColor = createAdjustableColor(ConstantChartColor.SELECTED_BAR);
        m_wapColor = createAdjustableColor(ConstantChartColor.WAP);
        m_timeAvgColor = createAdjustableColor(ConstantChartColor.TIME_AVG);
        
        m_sellOrderColor = createAdjustableColor(ConstantChartColor.SELL_ORDER);
        m_buyOrderColor = createAdjustableColor(ConstantChartColor.BUY_ORDER);

        m_sellOtherOrderColor = createAdjustableColor(ConstantChartColor.SELL_OTHER_ORDER);
        m_buyOtherOrderColor = createAdjustableColor(ConstantChartColor.BUY_OTHER_ORDER);

        m_lastHighlight = createAdjustableColor(ConstantChartColor.LAST_HIGHLIGHT);
        m_bidHighlight = createAdjustableColor(ConstantChartColor.BID_HIGHLIGHT);
        m_askHighlight = createAdjustableColor(ConstantChartColor.ASK_HIGHLIGHT);
        m_navBidHighlight = createAdjustableColor(ConstantChartColor.NAV_BID_HIGHLIGHT);
        m_navAskHighlight = createAdjustableColor(ConstantChartColor.NAV_ASK_HIGHLIGHT);
        m_navLastHighlight = createAdjustableColor(ConstantChartColor.NAV_LAST_HIGHLIGHT);
        m_highHighlight = createAdjustableColor(ConstantChartColor.HIGH_HIGHLIGHT);
        m_lowHighlight = createAdjustableColor(ConstantChartColor.LOW_HIGHLIGHT);
        m_cursorHighlight = createAdjustableColor(ConstantChartColor.CURSOR_HIGHLIGHT);

        m_modeLine = createAdjustableColor(ConstantChartColor.MODE_LINE);
        m_problemMarker = createAdjustableColor(ConstantChartColor.PROBLEM_MARKER);
        m_removedBarColor = createAdjustableColor(ConstantChartColor.REMOVED_BAR);

        // Clears and refills the series list, so a new manager ends with exactly one series color
        // per palette entry.
        resetSeriesColors();
    }

    public void setAxisForeground(final Color color) {
        // With a config name set, a null color is ignored, and the old object is replaced by a new
        // default-based one before the screen color is set. Without a config name, the existing
        // object is changed in place.
        if (ChartWindowConfig.getConfigName() != null) {

            if (color == null)
                return;

            m_axisForeground = createAdjustableColor(ConstantChartColor.AXIS_FOREGROUND);
        }

        m_axisForeground.setScreenColor(color);
    }

    public void setTransientAxisForeground( final Color color) {
        // With a config name set, each call replaces the object. Without one, the object is
        // created once and then reused.
        if (ChartWindowConfig.getConfigName() != null) {

            if( color == null)
                return;

            transientAxisForeground = createAdjustableColor(ConstantChartColor.AXIS_FOREGROUND);
        }
        if (transientAxisForeground == null)
            transientAxisForeground = createAdjustableColor(ConstantChartColor.AXIS_FOREGROUND);
        transientAxisForeground.setScreenColor(color);
    }

    public void setAxisBackground(final Color color) {
        // Same rule as setAxisForeground: replace when a config name is set, change in place
        // otherwise.
        if (ChartWindowConfig.getConfigName() != null) {

            if( color == null)
                return;

            m_axisBackground = createAdjustableColor(ConstantChartColor.AXIS_BACKGROUND);
        }
        m_axisBackground.setScreenColor(color);
    }

    private void resetSeriesColors() {
        // Clearing first keeps repeated calls from appending. The list ends with one new object
        // per palette entry, in palette order.
        getColorList().clear();
        for( int i = 0; i < seriesColorPalette.length; i++) {
            getColorList().add(createAdjustableColor(seriesColorPalette[ i]));
        }
    }

    public ListOfAdjustableChartColor getColorList() {
        // Lazily created, so getColorList never returns null even on an instance whose list field
        // was never set.
        if( m_colorList == null)
            m_colorList = new ListOfAdjustableChartColor();
        return m_colorList;
    }

    public static AdjustableChartColor createAdjustableColor(final ConstantChartColor cc) {
    	// Each call builds a new object, so no two fields share one color instance.
    	return new AdjustableChartColor(cc);
    }

    private ChartDisplayColor getDisplayColor(final int index) {
    	// Index 0 is the primary color and index 1 the secondary.
    	return getColorList().get(index);
    }

    /**
     * Iterates list of series colors.
     */
    public Iterator<AdjustableChartColor> iterateColors() {
        // Follows the series list in its stored order, primary first.
        return getColorList().iterator();
    }

    /** Same as iterateColors. */
    public Iterator<AdjustableChartColor> getAdjustableColors() {
        return iterateColors();
    }

    /** Axis and text colors are the axis foreground; panel colors the axis background. */
    public AdjustableChartColor getAxisColor() {
        return getAxisForeground();
    }

    public AdjustableChartColor getTextColor() {
        return getAxisForeground();
    }

    public AdjustableChartColor getPanelColor() {
        return getAxisBackground();
    }

    public AdjustableChartColor getPanelBackground() {
        return getAxisBackground();
    }

    public AdjustableChartColor getChartBackground() {
        return getChartBackgroundColor();
    }

    public AdjustableChartColor getGridLines() {
        return getChartGridlineColor();
    }

    public AdjustableChartColor getUpBar() {
        return getHighLowBarUpColor();
    }

    public AdjustableChartColor getDownBar() {
        return getHighLowBarDownColor();
    }

    /** Color of the primary series line: the first series color. */
    public AdjustableChartColor getLine() {
        // Same object as getPrimaryDisplayColor, so changing one changes the other.
        return getColorList().get(0);
    }

    public void setForeground(final Color color) {
        setAxisForeground(color);
    }

    /** Sets the chart and the axis background. */
    public void setBackground(final Color color) {
        // A null color is ignored before either color is touched.
        if (color == null)
            return;
        // The chart background is changed in place. setAxisBackground then replaces the axis
        // background with a new object when a config name is set.
        m_chartBackgroundColor.setColor(color);
        setAxisBackground(color);
    }

    public Tag selectTag(final boolean isLongPosition, final boolean isEntryPoint) {
        // Entry tags are used only when a config name is set. For a long entry point this gives
        // LONG_ENTRY with a config name and LONG_POSITION without one.
        if (ChartWindowConfig.getConfigName() != null) {
            if (isEntryPoint) {
                return isLongPosition ? Tags.LONG_ENTRY : Tags.SHORT_ENTRY; // long or short
            }
            return isLongPosition ? Tags.LONG_POSITION : Tags.SHORT_POSITION;
        }
        return isLongPosition ? Tags.LONG_POSITION : Tags.SHORT_POSITION;
    }

    public static AdjustableChartColor createDefaultColor() {
        // Each call returns a new object built from DEFAULT_COLOR, so callers never share it.
        return new AdjustableChartColor(ConstantChartColor.DEFAULT_COLOR);
    }

    /**
     * Opens the chart settings page.
     * @param eventSource
     */
    public static void showChartSettings( final Window eventSource) {
        // Opens the "Charts" page with the CHARTS tag name, relative to the given window, and
        // passes an AcsTagRefreshTask bound to the same dialog.
        final SettingsDialog ms = ClientContext.instance().getSettingsDialog();
        ms.show("Charts", Tags.CHARTS.getName(), eventSource, new AcsTagRefreshTask( ms));
    }

    /**
     * Opens the chart settings page with the secondary refresh task.
     * @param eventSource
     */
    public static void showChartSettingsSecondary( final Window eventSource) {
        final SettingsDialog ms = ClientContext.instance().getSettingsDialog();
        // Same page and window as showChartSettings. Only the refresh task differs: it passes a
        // BdTagRefreshTask.
        ms.show("Charts", Tags.CHARTS.getName(), eventSource, new BdTagRefreshTask( ms));
    }

}
