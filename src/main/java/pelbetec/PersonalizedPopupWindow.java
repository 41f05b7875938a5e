/*
 * Builds a popup menu window whose contents depend on permissions, feature availability and
 * asynchronous A/B-test flags, and can attach an ad panel. The constructor only starts an async
 * query; when it completes, setupPopup runs on the UI executor and fills the window in a fixed
 * order: main group, base menus, lab group, help group, trading group. It then registers every
 * ManagedMenu found in the finished tree and decides whether to add ads. The itemTypes map marks
 * items that stay enabled for users with restricted access rights, which isItemEnabled checks.
 * While the window is visible, the ad panel is published under the ADS_MENU client property, and
 * it is destroyed in destroy().
 */
package pelbetec;

import feature.ad.AdPanel;
import feature.benchmarker.ShowBenchmarkerToolAction;
import feature.bot.webui.ShowWebBotAction;
import feature.futtermstruct.FutTermHotkeyAction;
import feature.optionhedger.OptionHedgerFeature;
import feature.performance.portfolio.ShowPortfolioPerformanceAction;
import feature.probabilitylab.ShowOptionPDFLabAction;
import feature.productuniverse.ProductUniverseComponent;
import feature.selector.SelectorCategory;
import feature.spreadscanner.ShowSpreadLabAction;
import feature.volatilitylab.ui.ShowVolatilityLabAction;

import norrivio.attribs.CrossType;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jclient.ApplicationMode;
import jclient.action.ActionHandler;
import jclient.action.ui2menu.CoreMenuActions;
import jclient.action.ui2menu.FeatureMenuActions;
import jclient.action.ui2menu.ToolMenuActions;
import jclient.page.ActionPage;
import jclient.page.Pages;

import jfix.ColumnFilter;
import jclient.Permissions;

import veldaren.ManagedMenu;
import veldaren.TagMenu;

import jutils.ErrorLogger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.Borders;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.feature.welcome.ads.AdService;
import twslaunch.jutils.CompletionLogger;
import twslaunch.jutils.UiExecutor;

public class PersonalizedPopupWindow extends BaseMenuWindow implements ProductUniverseComponent {
    private static final Logger LOG = LogManager.getLogger(PersonalizedPopupWindow.class);

    /**
     * Holds entries only for items added through addTypedItem or addTypedTitle. Any other item
     * maps to null here, so isItemEnabled treats it as restricted.
     */
    private Map<JMenuItem, ColumnFilter> itemTypes = new HashMap<JMenuItem, ColumnFilter>();
    /**
     * Set by the overridden add(JMenuItem). addTypedTitle reads it right after addTitle, so the
     * title is tagged correctly only if addTitle adds its item through that method.
     */
    private JMenuItem lastItem;
    /**
     * Both arguments come from windowContext(). The volatility action item and the account action
     * item share this one handler.
     */
    private final ActionHandler actionHandler = new ActionHandler(windowContext(), windowContext());
    /**
     * Stays null unless setupPopup decides ads apply. releaseAdPanel, destroy and setVisible all
     * check for null first.
     */
    private AdPanel adPanel;


    @Override
    public ApplicationMode requiredMode() {
        return ApplicationMode.TRADING;
    }

    /**
     * @param title     popup title
     * @param enableAds true, if ads can be used in this window
     */
    public PersonalizedPopupWindow(final String title, final boolean showHidden, final boolean enableAds) {
        // The menus are not built here. They are built only once adsEnabledAsync completes, on
        // UiExecutor::execute, so the window stays empty until then. The flag is passed to
        // setupPopup as enableAbUseAds, and any failure in the chain reaches logLoadFailure.
        super(title);
        client().settings().abTests().adsEnabledAsync().thenAcceptAsync(enableAbUseAds ->
                setupPopup(showHidden, enableAds, enableAbUseAds),

                UiExecutor::execute
        ).whenComplete(this::logLoadFailure);

    }

    public void releaseAdPanel() {
        // Does not clear the field, so a later destroy() still calls adPanel.destroy() on the same
        // panel.
        if (adPanel == null)
            return;
        adPanel.release();
    }

    private void createAdPanel() {
        // Called only at the end of setupPopup, so the panel is added after all menu items. Its
        // border comes from the window's current font.
        adPanel = new AdPanel(this);
        adPanel.setBorder(Borders.forFont(getFont()));
        add(adPanel);
    }

    /**
     * registerMenuTree calls super.registerMenu directly. Calls that go through this override
     * register nothing.
     */
    @Override
    protected void registerMenu(ManagedMenu menu) {
        // ignored, menus are registered through registerMenuTree
    }

    @Override
    public boolean isItemEnabled(JMenuItem item) {
        // Unrestricted users see every item enabled. Otherwise an item is enabled only if it was
        // tagged ALWAYS_ENABLED. For example, the settings item from buildMenus has no entry, so
        // get returns null, equals is false, and the item is disabled for restricted users.
        return client().settings().accessRights().isUnrestricted() || ColumnFilter.ALWAYS_ENABLED.equals(itemTypes.get(item));
    }

    @Override
    public JMenuItem add(JMenuItem luiFront) {
        // Every top-level add of a JMenuItem passes through here, including those from
        // addTypedItem and the async addItemIfEnabled.
        lastItem = luiFront;
        return super.add(luiFront);
    }

    private void addTypedTitle(ColumnFilter type, Tag tagVolatilityLab) {
        // The title is added with a null second argument, and then whatever item add recorded last
        // is tagged with the type.
        addTitle(tagVolatilityLab, null);
        itemTypes.put(lastItem, type);
    }

    private void addTypedItem(ColumnFilter type, JMenuItem menuOrderTicketTemp) {
        // The item passes through the overridden add, so lastItem also points at it afterwards.
        add(menuOrderTicketTemp);
        itemTypes.put(menuOrderTicketTemp, type);
    }

    private void processMenus() {
        // Looks only at direct children of the window. Plain JMenuItems are skipped, and nested
        // menus are reached by the recursion in registerMenuTree.
        for (Component menu : getComponents()) {
            if (menu instanceof JMenu) {
                registerMenuTree((JMenu) menu);
            }
        }
    }

    /**
     * Add all descendant menus
     *
     * @param menu parent for searching
     */
    private void registerMenuTree(JMenu menu) {
        // A plain JMenu is not registered itself but is still searched, so ManagedMenus nested
        // under it are found.
        if (menu instanceof ManagedMenu)
            super.registerMenu((ManagedMenu) menu);

        for (Component component : menu.getMenuComponents()) {
            if (component instanceof JMenu)
                registerMenuTree((JMenu) component);
        }
    }

    private void buildMenus(boolean showHidden) {
        Permissions dg = client().permissions();
        addGroupTitle(Tags.MAIN_GROUP);
        add(PersistentOrderTicketAction.FACTORY.createMenuItem(menuContext()));
        add(CoreMenuActions.quickOrderItem());
        // The returned item is kept so the settings handler can be bound to the same instance that
        // sits in the menu.
        final JMenuItem settings = add(FeatureMenuActions.settingsItem());
        registerItemHandler(new SettingsItemHandler(this, settings));
        add(ToolMenuActions.layoutItem());
        add(createPageItem(Tags.MAIN_PAGE, Icons.MAIN_PAGE.icon(), Pages.MAIN));
        add(ToolMenuActions.accountItem(false));
        add(FeatureMenuActions.statusItem());
        add(FeatureMenuActions.messagesItem());
        add(ToolMenuActions.connectionItem());
        TagMenu menuAppSettings = new TagMenu(Tags.APP_SETTINGS);
        menuAppSettings.add(ToolMenuActions.generalSettingsItem());
        menuAppSettings.add(createSettingsItem());
        // The extra settings item arrives asynchronously, after menuAppSettings has already been
        // added below. It is appended to the end of that submenu whenever the flag resolves.
        // Failures are only logged through CompletionLogger.
        client().settings().abTests().settingsItemEnabledAsync().thenAcceptAsync(enableSettings ->
                addSettingsItem(menuAppSettings, enableSettings),

                UiExecutor::execute
        ).whenComplete(CompletionLogger::logError);

        add(menuAppSettings);
        TagMenu menuOrderTools = new TagMenu(Tags.ORDER_TOOLS);
        menuOrderTools.add(CoreMenuActions.orderToolItem());
        menuOrderTools.add(CoreMenuActions.orderListItem());
        menuOrderTools.add(CoreMenuActions.orderPresetItem());
        if (client().permissions().isExtendedEnabled())
            menuOrderTools.add(CoreMenuActions.extendedOrderItem());

        add(menuOrderTools);
        if (CrossType.isCrossEnabled())
            add(FeatureMenuActions.crossItem());
        TagMenu menuSharedValues = new TagMenu(Tags.SHARED_VALUES);
        JMenuItem accWidgetsProviderSettings = menuSharedValues.add(ToolMenuActions.widgetsProviderSettingsItem());
        JMenuItem widgetsProviderManager = menuSharedValues.add(ToolMenuActions.widgetsProviderManagerItem());
        // Both shared-values items are mapped to SelectorCategory.SHARED_VALUES in the category
        // map.
        categoryMap().put(accWidgetsProviderSettings, SelectorCategory.SHARED_VALUES);
        categoryMap().put(widgetsProviderManager, SelectorCategory.SHARED_VALUES);
        add(menuSharedValues);
        TagMenu menuHome = new TagMenu(Tags.HOME);
        // Each home entry depends on its own permission. The submenu is added even if all four
        // checks are false, in which case it is empty.
        if (dg.isHomeItemEnabled())
            menuHome.add(ToolMenuActions.homeItem());
        if (dg.isHomeLayoutEnabled()) {
            menuHome.add(ToolMenuActions.homeLayoutItem(false));
        }

        if (dg.isHomeNewsEnabled()) {
            menuHome.add(ToolMenuActions.homeNewsItem());
        }
        if (dg.isHomeWatchlistEnabled()) {
            menuHome.add(ToolMenuActions.homeWatchlistItem());
        }
        add(menuHome);
        TagMenu menuWindows = new TagMenu(Tags.WINDOWS);
        // The item is created before it is placed so its handler can be registered with the exact
        // instance that goes into the Windows submenu.
        JMenuItem jMenuItemWindowInfo = FeatureMenuActions.windowInfoItem();
        registerItemHandler(new WindowInfoItemHandler(this, jMenuItemWindowInfo));
        menuWindows.add(FeatureMenuActions.windowListItem());
        menuWindows.add(jMenuItemWindowInfo);
        add(menuWindows);
    }

    private void buildLabMenu(boolean showHidden) {
        // Every entry of the lab group is tagged ALWAYS_ENABLED, so these items stay enabled under
        // restricted access rights.
        addTypedTitle(ColumnFilter.ALWAYS_ENABLED, Tags.LAB_GROUP);
        addTypedItem(ColumnFilter.ALWAYS_ENABLED, FeatureMenuActions.labOverviewItem());
        addTypedItem(ColumnFilter.ALWAYS_ENABLED, FeatureMenuActions.labLauncherItem());
        // The generic lab item appears if at least one of the spread, option PDF or volatility
        // labs is available.
        if (ShowSpreadLabAction.isAvailable() || ShowOptionPDFLabAction.isAvailable() || ShowVolatilityLabAction.isAvailable())
            addTypedItem(ColumnFilter.ALWAYS_ENABLED, ToolMenuActions.labItem(false));
        TagMenu volatilityMenu = new TagMenu(Tags.VOLATILITY);
        // The volatility lab item is added only when showHidden is false and the lab is available.
        if (!showHidden && ShowVolatilityLabAction.isAvailable())
            volatilityMenu.add(FeatureMenuActions.volatilityLabItem());

        volatilityMenu.add(FeatureMenuActions.volatilityItem());
        volatilityMenu.add(FeatureMenuActions.volatilityChartItem());
        if (OptionHedgerFeature.isEnabled())
            volatilityMenu.add(FeatureMenuActions.optionHedgerItem());

        if (client().permissions().isVolatilityScannerEnabled())
            volatilityMenu.add(FeatureMenuActions.volatilityScannerItem(client()));

        if (client().permissions().isVolatilityActionEnabled()) {
            volatilityMenu.add(FeatureMenuActions.volatilityActionItem(actionHandler, false));
        }
        volatilityMenu.add(FeatureMenuActions.volatilitySettingsItem());
        // complete() is called after the last item and before the submenu is added to the window.
        volatilityMenu.complete();

        // Only the submenu itself gets an itemTypes entry. Its children are not in the map.
        addTypedItem(ColumnFilter.ALWAYS_ENABLED, volatilityMenu);
    }

    private void buildTradingMenu(boolean showHidden) {
        Permissions dg = client().permissions();
        addGroupTitle(Tags.TRADING_GROUP);
        if (ShowWebBotAction.isAvailable()) {
            // The cached action builds the item, which is added first and then bound to the menu
            // host.
            final JMenuItem item = ShowWebBotAction.getCachedAction().createMenuItem(menuContext());
            add(item);
            ShowWebBotAction.bindMenuItem(item, menuHost());
        }
        addDivider();
        TagMenu menuToolsResearch = new TagMenu(Tags.TOOLS_RESEARCH);
        if (ShowBenchmarkerToolAction.isAvailable())
            menuToolsResearch.add(ToolMenuActions.benchmarkerItem());
        if (ShowPortfolioPerformanceAction.isAvailable()) {
            menuToolsResearch.add(ToolMenuActions.portfolioPerformanceItem());
        }
        // The trade panel item appears only when showHidden is false. Its text is replaced with
        // the TRADE_PANEL tag text, and it gets its own handler.
        if (!showHidden) {
            JMenuItem tradePanelMenu = ToolMenuActions.tradePanelItem();
            tradePanelMenu.setText(Tags.TRADE_PANEL.text());
            registerItemHandler(new TradePanelItemHandler(this, tradePanelMenu));
            menuToolsResearch.add(tradePanelMenu);
        }

        menuToolsResearch.add(ToolMenuActions.researchItem(menuContext()));
        if (dg.isResearchToolEnabled()) menuToolsResearch.add(FeatureMenuActions.researchToolItem());

        // The extra research item needs three conditions: research enabled on the client, the
        // extra allowed, and the extra not restricted.
        if (client().isResearchEnabled()) {
            if (dg.isResearchExtraAllowed())
                if (!dg.isResearchExtraRestricted()) {
                    menuToolsResearch.add(FeatureMenuActions.researchExtraItem());
                }
        }

        menuToolsResearch.complete();
        add(menuToolsResearch);
        TagMenu menuAccountResearch = new TagMenu(Tags.ACCOUNT_RESEARCH);

        JMenuItem menuOrderCentralAction = menuAccountResearch.add(ToolMenuActions.orderCentralItem());
        if (!showHidden && dg.isOrderCentralExtraEnabled())
            menuAccountResearch.add(FeatureMenuActions.orderCentralExtraItem());
        // The variable now holds the order history item. It is first added at top level, which
        // records it in lastItem, and is then added to menuAccountResearch below. A Swing
        // component has only one parent, so it ends up in the submenu.
        menuOrderCentralAction = add(ToolMenuActions.orderHistoryItem());

        final JMenuItem menuOrderHistory = menuOrderCentralAction;
        registerItemHandler(new OrderHistoryItemHandler(this, menuOrderHistory));
        menuAccountResearch.add(menuOrderHistory);

        menuAccountResearch.add(ToolMenuActions.accountDetailsItem());
        if (dg.isAccountExtraEnabled())
            menuAccountResearch.add(FeatureMenuActions.accountExtraItem(false));
        if (ShowAdvancedOrderManagement.isAvailable()) {
            // Same pattern as order history: added through the window's add, bound to its handler,
            // then placed in the account research submenu.
            final JMenuItem menuItem = add(ShowAdvancedOrderManagement.FACTORY.createMenuItem(menuContext()));
            registerItemHandler(new AdvancedOrderItemHandler(this, menuItem));
            menuAccountResearch.add(menuItem);
        }
        // The result is applied on the UI executor whenever the flag resolves. If it is true, the
        // A/B test item is appended to the popup's top level, not to this submenu.
        client().settings().abTests().abTestItemEnabledAsync().thenAcceptAsync(this::addItemIfEnabled,

                UiExecutor::execute
        ).whenComplete(CompletionLogger::logError);

        if (dg.isClearingEnabled()) {
            clearingMenu = new ClearingMenu(this, windowContext());
            // The clearing menu is populated before it is attached.
            clearingMenu.populate();
            menuAccountResearch.add(clearingMenu);
        }
        menuAccountResearch.add(FeatureMenuActions.accountActionItem(client(), actionHandler, false));
        menuAccountResearch.add(FeatureMenuActions.accountOverviewItem());
        if (client().permissions().isAccountReportEnabled())
            menuAccountResearch.add(FeatureMenuActions.accountReportItem(client()));
        if (!client().permissions().isAccountSummaryHidden())
            menuAccountResearch.add(FeatureMenuActions.accountSummaryItem());
        if (client().permissions().isAccountStatementEnabled())
            menuAccountResearch.add(FeatureMenuActions.accountStatementItem(client(), false));
        menuAccountResearch.add(FeatureMenuActions.accountAlertsItem());
        if (client().permissions().isAccountTransferEnabled())
            menuAccountResearch.add(FeatureMenuActions.accountTransferItem(false));
        if (client().permissions().isAccountHistoryEnabled())
            menuAccountResearch.add(FeatureMenuActions.accountHistoryItem(false));
        // The account view page item is kept in mmmmm so AccountViewItemHandler can be bound to
        // it.
        final JMenuItem mmmmm = menuAccountResearch.add(createPageItem(Tags.ACCOUNT_VIEW, null, Pages.ACCOUNT_VIEW));
        registerItemHandler(new AccountViewItemHandler(this, mmmmm));
        if (client().permissions().isToolAnalysisEnabled()) {
            JMenu viewToolAnalysis = new JMenu(Tags.TOOL_ANALYSIS.text());
            // Analysis main is hidden only for a restricted user without main permission. For
            // example, restricted plus main enabled shows it, while restricted without main hides
            // it.
            if (!client().permissions().isAnalysisRestricted() || client().permissions().isAnalysisMainEnabled()) {
                viewToolAnalysis.add(createPageItem(Tags.ANALYSIS_MAIN, null, Pages.ANALYSIS_MAIN));
            }
            viewToolAnalysis.add(createPageItem(Tags.ANALYSIS_PRICES, null, Pages.ANALYSIS_PRICES));
            viewToolAnalysis.add(createPageItem(Tags.ANALYSIS_VOLUME, null, Pages.ANALYSIS_VOLUME));
            viewToolAnalysis.add(createPageItem(Tags.ANALYSIS_CHARTS, null, Pages.ANALYSIS_CHARTS));
            viewToolAnalysis.add(createPageItem(Tags.ANALYSIS_SCANS, null, Pages.ANALYSIS_SCANS));
            if (client().permissions().isAnalysisExtendedEnabled()) {
                viewToolAnalysis.add(createPageItem(Tags.ANALYSIS_EXTENDED, null, Pages.ANALYSIS_EXTENDED));
            }
            if (client().permissions().isExtendedEnabled())
                viewToolAnalysis.add(createPageItem(Tags.ANALYSIS_EXTRA, null, Pages.ANALYSIS_EXTRA));
            menuAccountResearch.add(viewToolAnalysis);
            // The handler is registered after the submenu is fully filled.
            registerItemHandler(new ToolAnalysisMenuHandler(this, viewToolAnalysis));
        }
        JMenuItem themeMenu = menuAccountResearch.add(createPageItem(Tags.THEME, Icons.THEME.icon(), Pages.THEME));
        registerItemHandler(new ThemeItemHandler(this, themeMenu));
        // The alert monitor page wraps a new SetAlarmAction in an ActionPage instead of naming a
        // predefined page.
        JMenuItem menuAlertMonitor = menuAccountResearch.add(createPageItem(Tags.ALERT_MONITOR, Icons.ALERT.icon(), new ActionPage(new SetAlarmAction())));
        registerItemHandler(new AlertMonitorItemHandler(this, menuAlertMonitor));
        if (EditModelAction.isAvailable()) menuAccountResearch.add(ToolMenuActions.editModelItem(menuContext()));
        if (ShowArbitrageMeterAction.isAvailable()) {
            JMenuItem menuArbitrage = menuAccountResearch.add(ToolMenuActions.arbitrageMeterItem());
            registerItemHandler(new ArbitrageItemHandler(this, menuArbitrage));
        }
        if (FutTermHotkeyAction.isAvailable())
            menuAccountResearch.add(FutTermHotkeyAction.createMenuItem(menuContext()));

        JMenuItem menuColorAction = menuAccountResearch.add(ToolMenuActions.colorItem());
        registerItemHandler(new ColorItemHandler(this, menuColorAction));
        // As with the other submenus, complete() runs before the submenu is added to the window.
        menuAccountResearch.complete();
        add(menuAccountResearch);
    }

    private void addTutorialItems() {
        // Tutorials need both the help permission and client help availability. Otherwise nothing
        // is added, not even the title.
        if (!client().permissions().isHelpEnabled() || !client().isHelpAvailable())
            return;
        boolean videoTutorials = ShowVideoTutorialsAction.isAvailable();
        boolean faqBrowser = ShowFAQBrowserAction.isAvailable();
        boolean news = ShowNewsIBKRAction.isAvailable();
        // The group title is added only when at least one of the three actions is available, so no
        // empty title is shown.
        if (videoTutorials || faqBrowser || news) {
            addGroupTitle(Tags.HELP_GROUP);
            if (videoTutorials) {
                add(ShowVideoTutorialsAction.FACTORY.createMenuItem(menuContext()));
            }
            if (faqBrowser) {
                add(ShowFAQBrowserAction.FACTORY.createMenuItem(menuContext()));
            }
            if (news) {
                add(ShowNewsIBKRAction.FACTORY.createMenuItem(menuContext()));
            }
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first. The ADS_MENU property is then cleared before the panel is
        // destroyed.
        super.destroy();
        if (adPanel != null) {
            putClientProperty("ADS_MENU", null);
            adPanel.destroy();
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (adPanel != null) {
            if (isVisible) {
                // Showing publishes the ad panel under the ADS_MENU client property. Hiding
                // hides the panel; it is destroyed only in destroy().
                putClientProperty("ADS_MENU", adPanel);
                adPanel.setVisible(true);
                LOG.info("NewWindowPersonalizedPopup: new windows with ads is opened");
            } else {
                adPanel.setVisible(false);
                LOG.info("NewWindowPersonalizedPopup: new windows with ads is closed");
            }
        }
        // An IllegalStateException from showing or hiding is logged as a warning instead of being
        // thrown. By then the ad panel's visibility has already been changed.
        try {
            super.setVisible(isVisible);
        } catch (IllegalStateException ise) {
            LOG.warn(ise);
        }
    }

    private void addItemIfEnabled(Boolean enable) {
        // The Boolean is unboxed here. A null flag would throw inside the async stage, and
        // CompletionLogger would report it.
        if (enable) {
            add(FeatureMenuActions.abTestItem());
        }
    }

    private static void addSettingsItem(TagMenu k, Boolean enableSettings) {
        // Same unboxing as addItemIfEnabled. When the flag is true, the extra settings item goes
        // at the end of the given menu.
        if (enableSettings) k.add(ToolMenuActions.extraSettingsItem());
    }

    private void logLoadFailure(Void v, Throwable e) {
        // whenComplete calls this on success as well as on failure. On success e is null and is
        // still passed to ErrorLogger.log.
        ErrorLogger.log(getClass(), e);
    }

    private void setupPopup(boolean showHidden, boolean enableAds, Boolean enableAbUseAds) {
        // processMenus must follow every builder so that registerMenuTree sees the complete tree,
        // and finishMenus runs after registration. Items that arrive later from async flags are
        // added after this pass.
        buildMenus(showHidden);
        // The async ads flag is used here only to build the base menus. The ad decision below
        // reads useAds() separately.
        buildBaseMenus(showHidden, enableAbUseAds.booleanValue());

        buildLabMenu(showHidden);
        addTutorialItems();
        buildTradingMenu(showHidden);
        processMenus();
        finishMenus();

        boolean useAds = AdService.currentAds() != null && AdService.currentAds().hasAds();
        final boolean abUseAds = client().settings().abTests().useAds();
        LOG.info(String.format("NewWindowPersonalizedPopup: enable AdWebPanel: %s; hasAds: %s; abUseAds: %s", enableAds, useAds, abUseAds));
        // All three checks must hold. For example, with enableAds true, ads present, but useAds()
        // false, no panel is created and the "not enabled" line is logged.
        if (enableAds && useAds && abUseAds) {
            createAdPanel();
        } else {
            LOG.info("NewWindowPersonalizedPopup: this user is not enabled for ads");
        }
    }
}
