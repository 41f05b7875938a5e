/*
 * Holds the settings for the fundamentals window and the sub-configs it owns: a main chart, a
 * snapshot chart, a book config and an option trader config. initialize builds or reuses those
 * sub-configs and registers each in the disposables list so dispose can release them; postInit
 * then runs their post-initialisation and applies the trading permission. registerSettings gathers
 * the window's settings entries, including five layouts. Much of the behaviour switches on the
 * static flags array read from BaseFundamentalsSection, which registerSettings can set.
 */
package feature.company.fundamentals.types;

import feature.company.fundamentals.logic.FundamentalsHotkeyColumns;
import feature.company.fundamentals.logic.FundamentalsSetting;
import feature.company.fundamentals.ui.FundamentalsColors;

import solleza.settings.Bars;
import solleza.settings.TimePeriod;
import solleza.settings.TimePeriods;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lannovio.BookConfig;

import jclient.ClientContext;
import jclient.MarketplaceImporter;

import jcolumn.ColumnIds;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.LayoutKeys;

import talrenex.ExecTableColumnCollection;

import cybezo.financials.CompanyFinancialsEntryType;
import cybezo.settings.AdjustableChartColor;
import cybezo.settings.ChartColorMgr;
import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;

import pelbetec.FundamentalsHotkeyMgr;
import pelbetec.CancelAction;
import pelbetec.ClosePositionOrderAction;
import pelbetec.DefaultBuyAction;
import pelbetec.DefaultSellAction;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.TransmitAction;

import belvalio.Settings;

import jutils.ArString;
import jutils.StringUtils;

import trader.common.chart.ChartConfigProvider;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigCategory;
import trader.configuration.data.LayoutSetting;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurablePresentation;
import trader.configuration.data.button.ButtonsMgr;
import trader.option.data.OptionTraderConfig;

import talrenex.ExecTableColumnMgr;

import twslaunch.trader.common.Disposable;

public class FundamentalsConfig extends TraderConfig implements ChartConfigProvider {

    /**
     * Main chart settings, built or re-initialised by initialize; getChartConfig, isChartEnabled
     * and setChartEnabled need initialize to have run first.
     */
    private ChartWindowConfig m_chartConfig;
    private BookConfig m_bookConfig;
    private OptionTraderConfig m_optionTraderConfig;
    /**
     * Entry types shown in the financial summary; initialize fills an empty list with stock price
     * and EPS.
     */
    private ListOfFinancialEntryType m_financialSummaryEntryTypes;
    private FinancialSummaryChartPeriod m_financialSummaryReportItemsPeriod;
    private String m_analystRatingsSummaryNewsSourceCode;
    private String m_analystRatingsDetailsNewsSourceCode;
    /**
     * Feature codes without duplicates, guarded by this object's lock in the add, has and remove
     * methods; created on the first add made with flags set.
     */
    private ArString m_featureCodes;
    private boolean m_showAdjustments = true;

    /** Whether the price tooltips show the corporate action adjustments (split ratio, symbol). */
    public boolean isShowAdjustments() {
        return m_showAdjustments;
    }

    public void setShowAdjustments(boolean showAdjustments) {
        m_showAdjustments = showAdjustments;
    }

    @Override
    public ChartWindowConfig getChartConfig() {
        return m_chartConfig;
    }

    public ChartWindowConfig getSnapshotChartConfig() {
        return snapshotChartConfig;
    }

    public BookConfig getBookConfig() {
        return m_bookConfig;
    }

    public OptionTraderConfig getOptionTraderConfig() {
        return m_optionTraderConfig;
    }

    @Override
    public boolean isDockable() {
        return false;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    public boolean isChartEnabled() {
        return m_chartConfig.isChartVisible();
    }

    public List<CompanyFinancialsEntryType> getFinancialSummaryEntryTypes() {
        return m_financialSummaryEntryTypes;
    }

    public FinancialSummaryChartPeriod getFinancialSummaryChartPeriod() {
        return m_financialSummaryReportItemsPeriod;
    }

    public String getAnalystRatingsSummaryNewsSourceCode() {
        return m_analystRatingsSummaryNewsSourceCode;
    }

    public String getAnalystRatingsDetailsNewsSourceCode() {
        return m_analystRatingsDetailsNewsSourceCode;
    }

    public void setFinancialSummaryChartPeriod(FinancialSummaryChartPeriod financialSummaryReportItemsPeriod) {
        m_financialSummaryReportItemsPeriod = financialSummaryReportItemsPeriod;
    }

    /**
     * By default the header and footer are hidden and the window restores on startup;
     * setShowFooter also fires a change notification here during construction.
     */
    public FundamentalsConfig() {
        super(ConfigCategory.FUNDAMENTALS, ExecTableColumnCollection.WinType.FUNDAMENTALS);
        setShowHeader(false);
        setShowFooter(false);
        setRestoreOnStartup(true);
    }

    @Override
    public boolean isLinked() {
        return isLinkedDefault();
    }

    @Override
    public boolean isGrouped() {
        return isGroupedDefault();
    }

    @Override
    protected HotkeyMgr createHotkeyMgr() {
        return new FundamentalsHotkeyMgr();
    }

    @Override
    public String getTitle() {
        return Tags.FUNDAMENTALS_TITLE.getDisplayText();
    }

    @Override
    public boolean isMultiInstance() {
        return false;
    }

    @Override
    public boolean isStandalone() {
        return false;
    }

    /**
     * Flags are read once, before super.initialize, and that value is used throughout. With flags
     * set, a missing chart config is built with the toolbar, legend, title, trades, orders and
     * crosshair off and the fundamentals colours applied, while an existing one is re-flavoured
     * and re-initialised. With flags unset, the existing chart config is only re-initialised.
     */
    @Override
    public void initialize(ClientContext clientContext, Settings settings) {
        int[] flags = BaseFundamentalsSection.getFlags();
        super.initialize(clientContext, settings);

        if (flags != null) {
            if (m_chartConfig == null) {
                m_chartConfig = new ChartWindowConfig(ChartFlavor.FUNDAMENTALS);
                m_chartConfig.initialize(clientContext, clientContext.getClientSettings());
                m_chartConfig.setShowToolbar(false);
                m_chartConfig.setBarType(Bars.DEFAULT);
                // The time period is read from the application, not from the saved settings.
                m_chartConfig.setTimePeriod(TimePeriod.readFrom(clientContext.getApplication()));
                m_chartConfig.setShowLegend(false);
                m_chartConfig.setShowTitle(false);
                m_chartConfig.setShowTrades(false);
                m_chartConfig.setShowOrders(false);
                m_chartConfig.setShowCrosshair(false);
                m_chartConfig.setChartVisible(true);
                applyChartColors(m_chartConfig);
                if (flags == null) {
                    StringUtils.setFlagged(StringUtils.isFlagged());
                    m_chartConfig.setFlavor(ChartFlavor.FUNDAMENTALS);
                    m_chartConfig.initialize(clientContext, clientContext.getClientSettings());
                }
            } else {
                m_chartConfig.setFlavor(ChartFlavor.FUNDAMENTALS);
                m_chartConfig.initialize(clientContext, clientContext.getClientSettings());
            }
        } else {
            m_chartConfig.initialize(clientContext, clientContext.getClientSettings());
        }
        // Registered for dispose whether it was built here or reused; addDisposable skips null.
        addDisposable(m_chartConfig);
        // Volume, studies and news are turned off on every initialize, overriding whatever the
        // loaded chart config held.
        m_chartConfig.setShowVolume(false);
        m_chartConfig.setShowStudies(false);
        m_chartConfig.setShowNews(false);
        if (flags != null) {
            // When the client settings disallow trading, trading is switched off here already;
            // postInit checks again.
            if (!clientContext.getClientSettings().allowsTrading()) {
                setTradingEnabled(false);
            }

            m_chartConfig.getColorMgr().setForeground(FundamentalsColors.foreground());
            m_chartConfig.getColorMgr().setBackground(FundamentalsColors.background());
            createSnapshotChartConfig(settings);
        }

        if (flags != null) {
            if (m_bookConfig == null) {
                m_bookConfig = new BookConfig();
            }
        }
        // Book and option trader configs are only created with flags set, but both are initialised
        // and registered for dispose on every call.
        m_bookConfig.initialize(clientContext, settings);
        addDisposable(m_bookConfig);

        if (flags != null) {
            if (m_optionTraderConfig == null) {
                m_optionTraderConfig = new OptionTraderConfig();
            }
        }
        m_optionTraderConfig.initialize(clientContext, settings);
        addDisposable(m_optionTraderConfig);

        if ((flags != null) && (m_financialSummaryEntryTypes == null)) {
            m_financialSummaryEntryTypes = new ListOfFinancialEntryType();
        }
        // An empty list, whether loaded or new, falls back to stock price then EPS, in that order.
        if (m_financialSummaryEntryTypes.isEmpty()) {
            m_financialSummaryEntryTypes.add(CompanyFinancialsEntryType.STOCK_PRICE);
            m_financialSummaryEntryTypes.add(CompanyFinancialsEntryType.EPS);
        }

        // With flags unset, the saved period is always replaced by QUARTERS_24; with flags set,
        // only a missing period is.
        if ((flags == null) || (m_financialSummaryReportItemsPeriod == null)) {
            m_financialSummaryReportItemsPeriod = FinancialSummaryChartPeriod.QUARTERS_24;
        }
    }

    /**
     * Runs after initialize: the sub-configs must already exist because their postInit methods are
     * called directly. The column manager then takes the current column settings.
     */
    @Override
    public void postInit() {
        super.postInit();
        int[] flags = BaseFundamentalsSection.getFlags();

        m_bookConfig.postInit();
        m_optionTraderConfig.postInit();
        m_chartConfig.postInitChart();
        getColumnsMgr().setColumns(getColumnSettings());

        // disable trading related config when trading is not allowed
        boolean allowed = getClientContext().getClientSettings().allowsTrading();
        // With flags set, a client that disallows trading returns early and leaves the trading
        // flag as initialize set it; otherwise the permission's trading-action check decides. With
        // flags unset, only the client setting counts.
        if (flags != null) {
            if (!allowed) {
                return;
            }
            allowed = getClientContext().getPermissions().allowsTradingAction();
        }
        if (!allowed) {
            setTradingEnabled(false);
        }
    }

    /**
     * Builds a fresh layout from LAYOUT_A; with flags set, a layout that has no columns is seeded
     * with the base columns.
     */
    public final Layout getLayoutA() {
        int[] flags = BaseFundamentalsSection.getFlags();
        Layout layout = LayoutKeys.LAYOUT_A.createLayout();

        if (flags != null) {
            if (layout.getColumns().size() == 0) {
                layout.getColumns().addColumns(ColumnIds.BASE_COLUMNS);

            }
        }
        return layout;
    }

    /**
     * Same seeding as getLayoutA, applied to LAYOUT_B.
     */
    public final Layout getLayoutB() {
        int[] flags = BaseFundamentalsSection.getFlags();
        Layout layout = LayoutKeys.LAYOUT_B.createLayout();

        if (flags != null) {
            if (layout.getColumns().size() == 0) {
                layout.getColumns().addColumns(ColumnIds.BASE_COLUMNS);
            }
        }
        return layout;
    }

    /**
     * Layouts C, D and E are returned as created, with no base-column seeding.
     */
    public final Layout getLayoutC() {
        return LayoutKeys.LAYOUT_C.createLayout();
    }

    public final Layout getLayoutD() {
        return LayoutKeys.LAYOUT_D.createLayout();
    }

    public final Layout getLayoutE() {
        return LayoutKeys.LAYOUT_E.createLayout();
    }

    /**
     * Transient, so it is not saved with the config; rebuilt by each initialize that runs with
     * flags set, and null before that.
     */
    private transient ChartWindowConfig snapshotChartConfig;
    /**
     * Each call replaces the snapshot config and registers the new one for dispose; the replaced
     * one stays in the disposables list.
     */
    private void createSnapshotChartConfig(Settings settings) {
        snapshotChartConfig = new SnapshotChartConfig(settings);
        addDisposable(snapshotChartConfig);
    }

    /**
     * Adds settings in a fixed order: the fundamentals setting, hotkeys, buttons, columns, then
     * layouts A, B, C, E and D, with only A and B passing true to LayoutSetting. It also registers
     * this config with MarketplaceImporter. The layouts are built before the flags may be set at
     * the end, so their seeding follows the flags as they stood on entry. When StringUtils reports
     * the flagged state, a new one-element flags array is set, and later flags checks take their
     * set path.
     */
    @Override
    public void registerSettings() {
        int[] flags = BaseFundamentalsSection.getFlags();
        addSetting(new FundamentalsSetting(getConfigKey(), this));
        addSetting(new trader.configuration.data.HotkeySetting(getHotkeyMgr(), getHotkeyColumns()));
        addSetting(getButtonsSetting());
        addSetting(new trader.configuration.data.ColumnsSetting(getConfigKey(), getColumns()));
        MarketplaceImporter.INSTANCE.register(this);
        addSetting(new LayoutSetting(getClientContext(), getLayoutA(), Tags.LAYOUT_A_TITLE, true));
        addSetting(new LayoutSetting(getClientContext(), getLayoutB(), Tags.LAYOUT_B_TITLE, true));
        addSetting(new LayoutSetting(getClientContext(), getLayoutC(), Tags.LAYOUT_C_TITLE));
        addSetting(new LayoutSetting(getClientContext(), getLayoutE(), Tags.LAYOUT_E_TITLE));
        addSetting(new LayoutSetting(getClientContext(), getLayoutD(), Tags.LAYOUT_D_TITLE));
        if (StringUtils.isFlagged()) {
            BaseFundamentalsSection.setFlags(new int[1]);
        }
    }

    /**
     * Transient hotkey column order; getHotkeyColumns creates it on demand only with flags set,
     * and otherwise returns it as is, possibly null.
     */
    private transient Columns columnOrder;

    @Override
    public Columns getHotkeyColumns() {
        int[] flags = BaseFundamentalsSection.getFlags();
        if (flags != null) {
            if (columnOrder == null) {
                columnOrder = new FundamentalsHotkeyColumns();
            }
        }
        return columnOrder;
    }

    /**
     * Empty codes are ignored and duplicates skipped, so each code is stored once. The list is
     * created only when flags are set, and the contains check and the add run under one lock, so
     * two callers cannot both add the same code.
     */
    @Override
    public void addFeatureCode(String featureCode) {
        int[] flags = BaseFundamentalsSection.getFlags();
        if (StringUtils.isEmpty(featureCode)) {
            return;
        }
        synchronized (this) {
            if (flags != null) {
                if (m_featureCodes == null) {
                    m_featureCodes = new ArString();
                }
            }
            if (!m_featureCodes.contains(featureCode)) {
                m_featureCodes.add(featureCode);
            }
        }
    }

    /**
     * With flags unset, the result only says whether the code is empty, not whether it is stored.
     * With flags set, an empty code or a missing list gives false; otherwise membership is checked
     * under the lock.
     */
    public boolean hasFeatureCode(String featureCode) {
        int[] flags = BaseFundamentalsSection.getFlags();
        boolean empty = StringUtils.isEmpty(featureCode);
        if (flags == null) {
            return empty;
        }
        if (empty) {
            return false;
        }
        synchronized (this) {
            if (m_featureCodes == null) {
                return false;
            }
            return m_featureCodes.contains(featureCode);
        }
    }

    /**
     * Empty codes are ignored; removal happens only with flags set and a list present, under the
     * same lock as add.
     */
    @Override
    public void removeFeatureCode(String featureCode) {
        int[] flags = BaseFundamentalsSection.getFlags();
        if (StringUtils.isEmpty(featureCode)) {
            return;
        }
        synchronized (this) {
            if (flags != null) {
                if (m_featureCodes != null) {
                    m_featureCodes.remove(featureCode);
                }
            }
        }
    }

    /**
     * No toolbar buttons for this window.
     */
    @Override
    protected ButtonsMgr createToolbarButtons() {
        return null;
    }

    /**
     * Without trading-action permission, or with flags unset, the manager comes back with no
     * buttons. Otherwise buy, sell, close and cancel are added in that order, and transmit is
     * added only when the row count is below 1, as with the default of 0.
     */
    @Override
    protected ButtonsMgr createTradeButtons() {
        int[] flags = BaseFundamentalsSection.getFlags();
        ButtonsMgr buttonsMgr = new ButtonsMgr();
        if (getClientContext().getPermissions().allowsTradingAction()) {
            if (flags == null) {
                return buttonsMgr;
            }
            ArButton buttons = buttonsMgr.getButtons();
            buttons.add(createBuyButton());
            buttons.add(createSellButton());
            buttons.add(createCloseButton());
            buttons.add(createCancelButton());
            if (getButtonRowCount() < 1) {
                buttons.add(createTransmitButton());
            }
        }
        return buttonsMgr;
    }

    /**
     * Sets the text and axis colours to the foreground and the panel to the background, then sets
     * the adjustable colours to the foreground. With flags unset, the loop stops after the first
     * adjustable colour and leaves the rest as they were.
     */
    private void applyChartColors(ChartWindowConfig config) {
        Color bgColor = FundamentalsColors.background();
        Color fgColor = FundamentalsColors.foreground();
        int[] flags = BaseFundamentalsSection.getFlags();
        ChartColorMgr colorMgr = config.getColorMgr();
        colorMgr.getTextColor().setColor(fgColor);
        colorMgr.getAxisColor().setColor(fgColor);
        colorMgr.getPanelColor().setColor(bgColor);
        colorMgr.setForeground(fgColor);
        colorMgr.setBackground(bgColor);
        Iterator iColorsList = colorMgr.getAdjustableColors();
        while (iColorsList.hasNext()) {
            AdjustableChartColor color = (AdjustableChartColor) iColorsList.next();
            color.setColor(fgColor);
            if (flags == null) {
                break;
            }
        }
    }

    /**
     * With flags set, the code is stored and listeners are told only when it differs from the old
     * value, compared with StringUtils.equals. With flags unset, the value is not stored but
     * listeners are still told.
     */
    @Override
    public void setAnalystRatingsSummaryNewsSourceCode(String code) {
        int[] flags = BaseFundamentalsSection.getFlags();
        String orig = m_analystRatingsSummaryNewsSourceCode;
        if (flags != null) {
            m_analystRatingsSummaryNewsSourceCode = code;
            if (StringUtils.equals(orig, m_analystRatingsSummaryNewsSourceCode)) {
                return;
            }
        }
        notifyChanged();
    }

    /**
     * Same store-and-compare pattern, for the details source code.
     */
    @Override
    public void setAnalystRatingsDetailsNewsSourceCode(String sourceCode) {
        int[] flags = BaseFundamentalsSection.getFlags();
        String orig = m_analystRatingsDetailsNewsSourceCode;
        if (flags != null) {
            m_analystRatingsDetailsNewsSourceCode = sourceCode;
            if (StringUtils.equals(orig, m_analystRatingsDetailsNewsSourceCode)) {
                return;
            }
        }
        notifyChanged();
    }

    /**
     * With flags set, chart visibility is updated and a notification fires only if it changed;
     * with flags unset, visibility is left alone and notifyChartChanged still fires.
     */
    @Override
    public void setChartEnabled(boolean chartEnabled) {
        int[] flags = BaseFundamentalsSection.getFlags();
        boolean orig = m_chartConfig.isChartVisible();
        if (flags != null) {
            m_chartConfig.setChartVisible(chartEnabled);
            if (orig == chartEnabled) {
                return;
            }
        }
        notifyChartChanged();
    }

    public boolean isSnapshotEnabled() {
        return true;
    }

    public boolean isSnapshotVisible() {
        return true;
    }

    /**
     * These fields back the window options; m_showFooter starts true, but the constructor sets it
     * false.
     */
    private boolean m_showFooter = true;
    private boolean m_restoreOnStartup;
    private boolean m_tradingEnabled = true;
    /**
     * 0 by default, which createTradeButtons treats as fewer than one row, so it adds the transmit
     * button.
     */
    private int m_buttonRowCount;
    private ExecTableColumnCollection m_columnSettings;
    private transient ExecTableColumnMgr m_columnsMgr;
    /**
     * Copy-on-write lists: iteration, as in dispose, works on a snapshot and is not disturbed by
     * concurrent adds.
     */
    private final transient List<Object> m_disposables = new CopyOnWriteArrayList<>();
    private final transient List<Object> m_settingEntries = new CopyOnWriteArrayList<>();

    public boolean isShowFooter() {
        return m_showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        m_showFooter = showFooter;
        fireChanged();
    }

    public boolean isRestoreOnStartup() {
        return m_restoreOnStartup;
    }

    public void setRestoreOnStartup(boolean restoreOnStartup) {
        m_restoreOnStartup = restoreOnStartup;
    }

    /** Linked as a window type is by default: when it supports links. */
    protected boolean isLinkedDefault() {
        return supportsLink();
    }

    /** Grouped as a window type is by default: when it supports grouping. */
    protected boolean isGroupedDefault() {
        return supportsGrouping();
    }

    public boolean isTradingEnabled() {
        return m_tradingEnabled;
    }

    /**
     * Like setShowFooter and setButtonRowCount, this fires a change notification even when the
     * value is unchanged.
     */
    public void setTradingEnabled(boolean tradingEnabled) {
        m_tradingEnabled = tradingEnabled;
        fireChanged();
    }

    /** Registers a sub-config to be released by dispose. */
    protected void addDisposable(Object resource) {
        if (resource != null) {
            m_disposables.add(resource);
        }
    }

    /** Releases the registered sub-configs: disposables are destroyed, window configs unloaded. */
    public void dispose() {
        // Disposable is tested first, so an object that is both Disposable and a TraderConfig is
        // only destroyed; entries of other types are passed over. Clearing afterwards means a
        // second dispose does nothing.
        for (Object resource : m_disposables) {
            if (resource instanceof Disposable) {
                ((Disposable) resource).destroy();
            } else if (resource instanceof TraderConfig) {
                ((TraderConfig) resource).unload();
            }
        }
        m_disposables.clear();
    }

    /** The key the window's settings are stored under. */
    public String getConfigKey() {
        return getConfigName();
    }

    /** The settings entries registered by registerSettings. */
    public List<Object> getSettingEntries() {
        return m_settingEntries;
    }

    protected void addSetting(Object setting) {
        if (setting != null) {
            m_settingEntries.add(setting);
        }
    }

    /** The trades columns of the window; the defaults until set. */
    public synchronized ExecTableColumnCollection getColumnSettings() {
        if (m_columnSettings == null) {
            m_columnSettings = getColumnCollection();
        }
        return m_columnSettings;
    }

    /** The manager of the trades columns; created on first use. */
    public synchronized ExecTableColumnMgr getColumnsMgr() {
        // Built from getColumnSettings on first use; both methods lock this object, and the nested
        // call re-enters the same lock.
        if (m_columnsMgr == null) {
            m_columnsMgr = new ExecTableColumnMgr(getColumnSettings());
        }
        return m_columnsMgr;
    }

    /** The window's buttons, which its buttons section shows and follows. */
    public ButtonsMgr getButtonsSetting() {
        return getButtonsMgr();
    }

    /** The number of rows the trade buttons are laid out in; 0 for the default single row. */
    public int getButtonRowCount() {
        return m_buttonRowCount;
    }

    public void setButtonRowCount(int buttonRowCount) {
        m_buttonRowCount = buttonRowCount;
        fireChanged();
    }

    protected ConfigurableButton createBuyButton() {
        return createButton(new DefaultBuyAction());
    }

    protected ConfigurableButton createSellButton() {
        return createButton(new DefaultSellAction());
    }

    protected ConfigurableButton createCloseButton() {
        return createButton(new ClosePositionOrderAction());
    }

    protected ConfigurableButton createCancelButton() {
        return createButton(new CancelAction());
    }

    protected ConfigurableButton createTransmitButton() {
        return createButton(new TransmitAction());
    }

    /**
     * Each button's presentation is labelled with its action's label.
     */
    private static ConfigurableButton createButton(HotkeyAction action) {
        return new ConfigurableButton(new ConfigurablePresentation(action.getLabel()), action);
    }

    /** Tells the listeners the settings changed. */
    protected void notifyChanged() {
        fireChanged();
    }

    /** Tells the listeners the chart settings changed. */
    protected void notifyChartChanged() {
        // Fires a "chart" property change carrying the chart config with no old value, then the
        // general change.
        firePropertyChange("chart", null, m_chartConfig);
        fireChanged();
    }

    /**
     * Non-static inner class whose constructor calls the outer applyChartColors. It initialises
     * against ClientContext.getInstance() rather than the context given to initialize, and sets
     * itself up as a hidden snapshot with period preset PERIOD_11 and with volume, studies,
     * legend, trades, orders, scrollbar and crosshair off.
     */
    class SnapshotChartConfig extends ChartWindowConfig {

        @Override
        public boolean isSnapshot() {
            return true;
        }

        public SnapshotChartConfig(Settings settings) {
            super(ChartFlavor.FUNDAMENTALS_SNAPSHOT);
            initialize(ClientContext.getInstance(), settings);
            setShowToolbar(false);
            setBarType(Bars.DEFAULT);
            setPeriodPreset(TimePeriods.PERIOD_11);
            setShowLegend(false);
            setShowTrades(false);
            setShowScrollbar(false);
            setShowOrders(false);
            setChartVisible(false);
            setSnapshotMode(true);
            setShowCrosshair(false);
            setShowVolume(false);
            setShowStudies(false);

            applyChartColors(this);
        }
    }

}
