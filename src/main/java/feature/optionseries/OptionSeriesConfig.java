/*
 * Holds the option series window's settings on top of the option trader config: view style,
 * put/call mode, column widths, strike colouring and option chain preferences. Settings that
 * differ per view style live in two style-specific objects, one for tabs and one for lists, and
 * are reached only through getViewStyleConfig. Column widths combine a font-scaled default, a
 * user-set custom width and a last scaled width, and the largest wins. Filter settings are cached
 * by request id. On load, filters fall back to those of the option chain config when none existed
 * before loading.
 */
package feature.optionseries;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.optionchain.OptionChainConfig;
import feature.optionseries.OptionSeriesHelpers.ColorStrikeScheme;
import feature.optionseries.OptionSeriesHelpers.ColorStrikeStdStep;

import jclient.ClientContext;

import jcolumn.DummyColumn;
import jcolumn.Layout;
import jcolumn.LayoutKeys;

import talrenex.ExecTableColumnCollection.WinType;
import talrenex.ExecTableColumnMgr;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.configuration.data.ActionHelper;
import trader.configuration.data.ConfigGroup;
import trader.configuration.data.HotkeyConfigPanel;
import trader.configuration.data.LayoutConfigPanel;
import trader.configuration.data.button.ButtonsMgr;
import trader.constrained.ConstrainedFrameOption;
import trader.option.data.LimitedCache;
import trader.option.data.OptionTraderConfig;

import feature.optionseries.selector.OptionSelectorSidecar;

/**
 * Order entry, executions and buttons are switched off for this window, while the font can be
 * configured.
 */
public class OptionSeriesConfig extends OptionTraderConfig {

    // =========================================================================================================================================================
    // Constants
    private static final int SMALL_FONT_SIZE = 40;
    /**
     * Base width that FontRegistry scales for column id 2; other non-separator columns scale the
     * smaller base of 40.
     */
    private static final int LARGE_FONT_SIZE = 65;
    /**
     * Width given to separator columns, used as is without font scaling.
     */
    private static final int MIN_COLUMN_WIDTH = 5;

    // =========================================================================================================================================================
    // Member variables
    private OptionSeriesPutCallMode m_putCallMode = OptionSeriesPutCallMode.PUTS_AND_CALLS;
    /**
     * Default view style; the tab and list styles each keep their own widths and strike settings.
     */
    private OptionSeriesViewStyle m_viewStyle = OptionSeriesViewStyle.TAB_VIEW_SYTLE;
    /**
     * True by default, so isFixedWidth starts out false.
     */
    private boolean m_autoResizeColumns = true;
    private boolean m_anchorHighlighted = true;

    /**
     * Preferred width only; getSidecarWidth never returns less than the selector sidecar's
     * minimum.
     */
    private int m_sidecarIdealWidth;
    private boolean m_showNonRegularExpiries;

    // -------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Option Chain configs

    private int m_optionChainsOpenOption = ConstrainedFrameOption.NEW_OPTION_CHAIN.id();
    private String m_lastSelectedStrategy = null;
    /**
     * Volatile, so a value set on one thread is visible to reads on another.
     */
    private volatile int m_timesToDisableTooltip = 0;
    private String m_optionChainGridSettings = StringUtils.EMPTY;
    private ColorStrikeStdStep m_colorStrikeStdStep = ColorStrikeStdStep.ONE_STD;
    private ColorStrikeScheme m_colorStrikeScheme = ColorStrikeScheme.BLUE;

    // -------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Nullable per-view-style configs

    private OptionSeriesViewStyleSpecificConfig m_tabViewConfig = new OptionSeriesViewStyleSpecificConfig();
    /**
     * getViewStyleConfig replaces a null value in either of these fields with a new empty config
     * and stores it back.
     */
    private OptionSeriesViewStyleSpecificConfig m_listViewConfig = new OptionSeriesViewStyleSpecificConfig();
    /**
     * Transient, so cached filter settings are not serialised with the config; the cache is built
     * with 100 as its limit and keyed by request id.
     */
    private final transient LimitedCache<Integer, OptionSeriesFilterSettings> filterSettingsCache = new LimitedCache<>(100);

    // =========================================================================================================================================================
    // Method overrides

    @Override
    protected ButtonsMgr createButtonsMgr() {
        // No buttons manager is created, consistent with isButtonsEnabled returning false.
        return null;
    }

    @Override
    public boolean isButtonsEnabled() {
        return false;
    }

    @Override
    public String getTitle() {
        return Tags.OPTION_SERIES_TITLE.label();
    }

    @Override
    public boolean isOrderEntryEnabled() {
        return false;
    }

    @Override
    public boolean isExecutionsEnabled() {
        return false;
    }

    @Override
    public ExecTableColumnMgr getExecColumnMgr() {
        // No execution columns are supplied, matching isExecutionsEnabled returning false.
        return null;
    }

    @Override
    public boolean isFontConfigurable() {
        return true;
    }

    // =========================================================================================================================================================
    // Public accessors

    public ColorStrikeStdStep getColorStrikeStdStep() {
        return m_colorStrikeStdStep;
    }

    public ColorStrikeScheme getColorStrikeScheme() {
        return m_colorStrikeScheme;
    }

    public OptionSeriesViewStyle getViewStyle() {
        return m_viewStyle;
    }

    public OptionSeriesPutCallMode getPutCallMode() {
        return m_putCallMode;
    }

    public boolean isShowNonRegularExpiries() {
        return m_showNonRegularExpiries;
    }

    public int getSidecarWidth() {
        // Example: an ideal width that was never set stays 0, so the sidecar's minimum width is
        // returned.
        return Math.max(m_sidecarIdealWidth, OptionSelectorSidecar.getMinimumWidth());
    }

    @Override
    public FontType getFontType() {
        // Uses the same font type as OptionSeriesUtils, which is the option chain font.
        return OptionSeriesUtils.getFontType();
    }

    public int getOptionChainsOpenOption() {
        return m_optionChainsOpenOption;
    }

    public boolean isAutoResizeColumns() {
        return m_autoResizeColumns;
    }

    public String getLastSelectedStrategy() {
        return m_lastSelectedStrategy;
    }

    public int getTimesToDisableTooltip() {
        return m_timesToDisableTooltip;
    }

    public String getOptionChainGridSettings() {
        return m_optionChainGridSettings;
    }

    // =========================================================================================================================================================

    public void setColorStrikeStdStep(ColorStrikeStdStep m_colorStrikeStdStep) {
        this.m_colorStrikeStdStep = m_colorStrikeStdStep;
    }

    public void setColorStrikeScheme(ColorStrikeScheme m_colorStrikeScheme) {
        this.m_colorStrikeScheme = m_colorStrikeScheme;
    }

    public void setViewStyle(OptionSeriesViewStyle m_viewStyle) {
        this.m_viewStyle = m_viewStyle;
    }

    public void setPutCallMode(OptionSeriesPutCallMode m_putCallMode) {
        this.m_putCallMode = m_putCallMode;
    }

    public void setShowNonRegularExpiries(boolean m_showNonRegularExpiries) {
        this.m_showNonRegularExpiries = m_showNonRegularExpiries;
    }

    public void setSidecarIdealWidth(int m_sidecarIdealWidth) {
        this.m_sidecarIdealWidth = m_sidecarIdealWidth;
    }

    public void setOptionChainsOpenOption(int m_optionChainsOpenOption) {
        this.m_optionChainsOpenOption = m_optionChainsOpenOption;
    }

    public void setAutoResizeColumns(boolean m_autoResizeColumns) {
        this.m_autoResizeColumns = m_autoResizeColumns;
    }

    @Override
    public void setLastSelectedStrategy(String m_lastSelectedStrategy) {
        this.m_lastSelectedStrategy = m_lastSelectedStrategy;
    }

    public void setTimesToDisableTooltip(int m_timesToDisableTooltip) {
        this.m_timesToDisableTooltip = m_timesToDisableTooltip;
    }

    @Override
    public void setOptionChainGridSettings(String m_optionChainGridSettings) {
        this.m_optionChainGridSettings = m_optionChainGridSettings;
    }

    // =========================================================================================================================================================
    // Constructors

    public OptionSeriesConfig() {
        // Defaults to the option series config group.
        this(ConfigGroup.OPTION_SERIES);
    }

    protected OptionSeriesConfig(ConfigGroup itemGroup) {
        // The window type is left UNKNOWN for this config.
        super(itemGroup, WinType.UNKNOWN);
    }

    /** The settings of how the underlying is offered; they are kept in this config. */
    public OptionTraderConfig getUnderlyingInfo() {
        // Returns this same object, so changes made through the result change this config.
        return this;
    }

    /** A config for a tool window created from a main menu action, e.g. the series selector. */
    protected OptionSeriesConfig(ActionHelper toolWindow) {
        super(toolWindow, WinType.UNKNOWN);
    }

    protected OptionSeriesConfig(ConfigGroup itemGroup, WinType winType) {
        super(itemGroup, winType);
    }

    @Override
    public void load(ClientContext context, Settings settings) {
        // Captured before super.load, so the fallback below runs only when there were no filters
        // before loading.
        boolean isNullFilters = getFilters() == null;
        super.load(context, settings);
        if (isNullFilters) {
            OptionChainConfig ocConfig = settings.getFeatureSettings().getOptionChainConfig();
            if (ocConfig == null) {
                // Without an option chain config, the loaded values are kept unchanged.
                return;
            }
            setFilterMode(ocConfig.getFilterMode());
            // Copies the option chain's filter value; this needs getFilters() to be non-null after
            // super.load.
            getFilters().setValue(ocConfig.getFilters().getValue());
        }
    }

    /**
     * Runs only the parent load and skips the filter fallback in load; it is final, so subclasses
     * cannot change it.
     */
    protected final void loadBase(ClientContext context, Settings settings) {
        super.load(context, settings);
    }

    @Override
    protected HotkeyMgr createHotkeyMgr() {
        // Shares the option chain's hotkey manager when that config exists; otherwise a separate
        // series hotkey manager is created.
        OptionChainConfig ocConfig = ClientContext.instance().getSettings().getFeatureSettings().getOptionChainConfig();
        HotkeyMgr m = ocConfig != null ? ocConfig.getHotkeyMgr() : new OptionSeriesHotkeyMgr();
        return m;
    }

    public Layout getLayout() {
        // Creates a new Layout object on each call.
        return LayoutKeys.OPTION_SERIES.createLayout();
    }

    /** The column layout of the option series view; the same as getLayout. */
    public Layout seriesLayout() {
        return getLayout();
    }

    @Override
    public void createConfigPanels() {
        // Adds three panels in order: hotkeys, series settings, then column layout.
        addPanel(new HotkeyConfigPanel(getHotkeyMgr(), getHotkeyActions()));
        addPanel(new OptionSeriesConfigPanel(getConfigContext(), this));
        addPanel(new LayoutConfigPanel(getColumnSettings(), getLayout(), null, Tags.LAYOUT_TAB, false, true));
    }

    // =========================================================================================================================================================
    // Filter cache helpers

    public OptionSeriesFilterSettings getFilterSettings(int reqId) {
        // Looks up by the boxed request id, the same key that putFilterSettings stores under.
        return this.filterSettingsCache.get(Integer.valueOf(reqId));
    }

    public void putFilterSettings(OptionSeriesFilterSettings settings) {
        // Keyed by the settings' own request id, which callers later pass to getFilterSettings.
        this.filterSettingsCache.put(Integer.valueOf(settings.getRequestId()), settings);
    }

    // =========================================================================================================================================================
    // Per-view-style column and strike settings

    public void setColumnWidth(int colId, int width, OptionSeriesViewStyle viewStyle) {
        String colIdStr = String.valueOf(colId);
        // Widths are kept as strings keyed by the column id text; for example, column 3 set to 120
        // is stored as "3" to "120".
        getViewStyleConfig(viewStyle).getCustomWidthMap().put(colIdStr, String.valueOf(width));
        // Clearing all last widths stops a stale scaled width from outweighing the new custom
        // width in getColumnWidth.
        getViewStyleConfig(viewStyle).getLastWidthMap().clear();
    }

    public void setScaledColumnWidth(int colId, int width, OptionSeriesViewStyle viewStyle) {
        // Records a width as laid out; getColumnWidth counts only 80% of it.
        getViewStyleConfig(viewStyle).getLastWidthMap().put(String.valueOf(colId), String.valueOf(width));
    }

    private int getDefaultColumnWidth(int cId) {
        // Separators get the fixed minimum whatever the font.
        if (DummyColumn.isSeparatorId(cId)) {
            return MIN_COLUMN_WIDTH;
        }
        // Column id 2 gets the wider base before font scaling.
        int fontSize = cId == 2 ? LARGE_FONT_SIZE : SMALL_FONT_SIZE;
        return FontRegistry.scaleWidth(fontSize, getFontType().font());
    }

    public int getColumnWidth(int col, OptionSeriesViewStyle viewStyle) {
        int defWidth = getDefaultColumnWidth(col);
        String widthStr = getViewStyleConfig(viewStyle).getCustomWidthMap().get(String.valueOf(col));
        if (StringUtils.isNotEmpty(widthStr)) {
            // A custom width can only widen the column, and a value below the default is ignored;
            // a non-numeric string throws NumberFormatException.
            defWidth = Math.max(Integer.valueOf(widthStr).intValue(), defWidth);
        }
        String widthStr2 = getViewStyleConfig(viewStyle).getLastWidthMap().get(String.valueOf(col));
        if (StringUtils.isNotEmpty(widthStr2)) {
            // Example: default 60, custom "50", last "100": the custom width gives max(50, 60) =
            // 60, then 100 * 0.8 = 80 gives max(80, 60) = 80.
            defWidth = Math.max((int) (((double) Integer.valueOf(widthStr2).intValue()) * 0.8d), defWidth);
        }
        return defWidth;
    }

    public void clearColumnWidths(OptionSeriesViewStyle viewStyle) {
        getViewStyleConfig(viewStyle).getCustomWidthMap().clear();
    }

    public void clearScaledColumnWidths(OptionSeriesViewStyle viewStyle) {
        getViewStyleConfig(viewStyle).getLastWidthMap().clear();
    }

    private boolean needsFontReset(OptionSeriesViewStyle viewStyle) {
        // Compares the font size stored for the style with the size of the current series font.
        return getViewStyleConfig(viewStyle).getFontSize() != getFontType().font().getSize();
    }

    public void resetFontSize(OptionSeriesViewStyle viewStyle) {
        if (needsFontReset(viewStyle)) {
            // Scaled widths were measured with the old font, so they are dropped before the new
            // size is recorded.
            clearScaledColumnWidths(viewStyle);
            getViewStyleConfig(viewStyle).setFontSize(getFontType().font().getSize());
        }
    }

    public String getDisplayMode(OptionSeriesViewStyle viewStyle) {
        String mode = getViewStyleConfig(viewStyle).getStrikeActionType();
        if (StringUtils.isEmpty(mode)) {
            // An empty or unset action type falls back to ROWS.
            mode = "ROWS";
        }
        return mode;
    }

    public String getFontSizeValue(OptionSeriesViewStyle viewStyle) {
        String value = getViewStyleConfig(viewStyle).getStrikeValue();
        if (StringUtils.isEmpty(value)) {
            // An empty or unset strike value falls back to "8".
            value = "8";
        }
        return value;
    }

    public void setDisplayMode(String mode, OptionSeriesViewStyle viewStyle) {
        getViewStyleConfig(viewStyle).setStrikeActionType(mode);
    }

    public void setFontSizeSetting(String value, OptionSeriesViewStyle viewStyle) {
        getViewStyleConfig(viewStyle).setStrikeValue(value);
    }

    private OptionSeriesViewStyleSpecificConfig getViewStyleConfig(OptionSeriesViewStyle viewStyle) {
        OptionSeriesViewStyleSpecificConfig resultConfig = null;
        // Styles other than LIST and TAB match neither branch, and null is returned for them.
        if (OptionSeriesViewStyle.LIST_VIEW_STYLE == viewStyle) {
            resultConfig = this.m_listViewConfig == null ? new OptionSeriesViewStyleSpecificConfig() : this.m_listViewConfig;
            // Writes the result back, so a config created here is kept for later calls.
            this.m_listViewConfig = resultConfig;
        }
        if (OptionSeriesViewStyle.TAB_VIEW_SYTLE == viewStyle) {
            resultConfig = this.m_tabViewConfig == null ? new OptionSeriesViewStyleSpecificConfig() : this.m_tabViewConfig;
            this.m_tabViewConfig = resultConfig;
        }
        return resultConfig;
    }

    /** Whether the tables keep the total width of their columns rather than fitting them to the view. */
    public boolean isFixedWidth() {
        return !isAutoResizeColumns();
    }

    /** Whether the anchor cell of a selection is drawn in the side's colour. */
    public boolean isAnchorHighlighted() {
        return m_anchorHighlighted;
    }

    public void setAnchorHighlighted(boolean anchorHighlighted) {
        this.m_anchorHighlighted = anchorHighlighted;
    }

    /** The colours strikes are shaded in; blue when none is set. */
    public OptionSeriesHelpers.ColorStrikeScheme getColorScheme() {
        OptionSeriesHelpers.ColorStrikeScheme scheme = getColorStrikeScheme();
        return scheme == null ? OptionSeriesHelpers.ColorStrikeScheme.BLUE : scheme;
    }

    /** The bounds of the strike colour steps, in standard deviations of the underlying's move. */
    public double[] getSteps() {
        OptionSeriesHelpers.ColorStrikeStdStep step = getColorStrikeStdStep();
        // A null step falls back to ONE_STD, the same as the field's initial value.
        return (step == null ? OptionSeriesHelpers.ColorStrikeStdStep.ONE_STD : step).getSteps();
    }
}
