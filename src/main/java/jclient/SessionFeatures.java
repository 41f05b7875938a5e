package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * What the session allows: named switches the server turns on at login, or that settings turn on.
 * Each question reads one switch; a switch that was never turned on is off. The switch of a
 * question is its name without the leading verb and a trailing "Enabled", e.g.
 * {@code isPartitionsEnabled()} reads "partitions".
 */
public class SessionFeatures implements scanner.sidecar.FeatureFlags, jfix.FeatureFlags {

    private final Set<String> local = ConcurrentHashMap.newKeySet();
    /** The sidecar scanner's objects of the session. */
    private final scanner.sidecar.FeatureFlags.Parts sidecarParts = new scanner.sidecar.FeatureFlags.Parts();

    @Override
    public scanner.sidecar.FeatureFlags.Parts getSidecarParts() { return sidecarParts; }
    private final feature.xmlalgo.XmlAlgoManager xmlAlgo = new feature.xmlalgo.XmlAlgoManager( null, "algos");

    /** The news settings of the session, read from its news wire. */
    public feature.rss.RssSettings rssSettings() { return new feature.rss.RssSettings( ClientContext.instance().getNewsManager().getNewsWire()); }

    /** The algo definitions and configs the session loaded. */
    public feature.xmlalgo.XmlAlgoManager getXmlAlgo() { return xmlAlgo; }

    /** The products each news source offers, as their definitions arrived in the session. */
    private final jclient.prodchooser.ProdChooser prodChooser = new jclient.prodchooser.ProdChooser();

    public jclient.prodchooser.ProdChooser prodChooser() { return prodChooser; }
    private final Predicate<String> source;

    /** Switches kept in this object only. */
    public SessionFeatures() {
        this.source = null;
    }

    /** Switches read from the source (e.g. the session's feature list) as well as this object. */
    public SessionFeatures( Predicate<String> source) {
        this.source = source;
    }

    /** The chart features; they are switches of the session like the others. */
    public SessionFeatures O() {
        return this;
    }

    /** Whether charts may ask the server for the data of their visible range. */
    public boolean u() {
        return isEnabled( "chartVisibleRange");
    }

    /** The session's combo positions; a manager not yet activated until the session hands one over. */
    public synchronized feature.combo.position.ComboPositionManager getComboPositions() {
        ClientServices services = ClientContext.getInstance().getServices();
        if (services.getComboPositions() == null) {
            services.setComboPositions( new feature.combo.position.ComboPositionManager( ClientContext.getInstance(), this, null));
        }
        return services.getComboPositions();
    }

    private feature.fx.FxConfig fxConfig;

    /** The settings of the FX trader, made on first use. */
    public synchronized feature.fx.FxConfig getFxConfig() {
        if ( fxConfig == null) {
            fxConfig = new feature.fx.FxConfig();
        }
        return fxConfig;
    }

    private feature.company.fundamentals.types.FundamentalsConfig fundamentalsConfig;

    /** The settings of the fundamentals window, made and loaded for the session on first use. */
    public synchronized feature.company.fundamentals.types.FundamentalsConfig getFundamentalsConfig() {
        if ( fundamentalsConfig == null) {
            fundamentalsConfig = new feature.company.fundamentals.types.FundamentalsConfig();
            ClientContext context = ClientContext.getInstance();
            fundamentalsConfig.init( context, context.getSettings());
        }
        return fundamentalsConfig;
    }

    private feature.optionchain.OptionChainConfig optionChainConfig;

    /** The settings of the option chain window, made and loaded for the session on first use. */
    public synchronized feature.optionchain.OptionChainConfig getOptionChainConfig() {
        if ( optionChainConfig == null) {
            optionChainConfig = new feature.optionchain.OptionChainConfig();
            ClientContext context = ClientContext.getInstance();
            optionChainConfig.init( context, context.getSettings());
        }
        return optionChainConfig;
    }

    private feature.awaypta.AwayPtaManager awayPtaManager;

    /** The entry point of the away PTA allocation window, made on first use. */
    public synchronized feature.awaypta.AwayPtaManager awayPtaManager() {
        if ( awayPtaManager == null) {
            awayPtaManager = new feature.awaypta.AwayPtaManager( ClientContext.getInstance());
        }
        return awayPtaManager;
    }

    private feature.physicaldelivery.PhysicalDeliveryController physicalDeliveryController;

    /** The physical delivery of the session's futures, made on first use. */
    public synchronized feature.physicaldelivery.PhysicalDeliveryController getPhysicalDeliveryController() {
        if ( physicalDeliveryController == null) {
            physicalDeliveryController = new feature.physicaldelivery.PhysicalDeliveryController( ClientContext.getInstance());
        }
        return physicalDeliveryController;
    }

    private feature.productuniverse.ProductUniverseManager productUniverseManager;

    /** The server's product universe of the session, made on first use. */
    public synchronized feature.productuniverse.ProductUniverseManager getProductUniverseManager() {
        if ( productUniverseManager == null) {
            productUniverseManager = new feature.productuniverse.ProductUniverseManager( AppContext.getInstance());
            // the server's universe replies reach the manager through the session's message handlers
            ClientContext.getInstance().getFixService().addHandler( new feature.productuniverse.ProductUniverseMessageHandler());
        }
        return productUniverseManager;
    }

    /**
     * The exchange group product universe filter of the session: the one registered with the
     * session's universes, else a new one over an empty universe, registered there.
     */
    public synchronized feature.productuniverse.ProductUniverseFilter getProductUniverseFilter() {
        feature.productuniverse.ProductUniverses universes = ClientContext.getInstance().getProductUniverses();
        for ( feature.productuniverse.UniverseFilterBase<?, ?> filter : universes.getFilters()) {
            if ( filter instanceof feature.productuniverse.ProductUniverseFilter) {
                return (feature.productuniverse.ProductUniverseFilter) filter;
            }
        }
        feature.productuniverse.ProductUniverseFilter filter = new feature.productuniverse.ProductUniverseFilter();
        filter.setUniverse( new feature.productuniverse.ProductUniverse());
        universes.register( filter);
        return filter;
    }

    /** The times in force the session offers. */
    public TifChoices getTifs() { return new TifChoices( this); }

    /** True when the named feature (e.g. "POSTATS") is switched on for a real order type. */
    public boolean isSupported( syvivio.OrderType type, String feature) {
        return type != null && type != syvivio.OrderType.NONE && isEnabled( feature);
    }

    /** The helpers of the session's destination tree. */
    public feature.destination.DestinationUtil getDestinationUtil() { return ClientContext.getInstance().getDestinations(); }

    /** The option series settings kept with the trader settings. */
    public feature.optionseries.OptionSeriesConfig getOptionSeriesConfig() { return ClientContext.instance().getSettings().getTraderSettings().getOptionSeriesConfig(); }

    /** True when the named switch is on. */
    public boolean isEnabled( String name) {
        return name != null && ( local.contains( name) || ( source != null && source.test( name)));
    }

    /** True when the toolbar's destination switch is on. */
    public boolean isEnabled() {
        return isEnabled( "toolbarDestination");
    }

    /** True when the switch known by its number is on. */
    public boolean isEnabled( int id) {
        return isEnabled( String.valueOf( id));
    }

    /** The feature of the selector category; it is enabled while the category is switched on. */
    public feature.selector.Feature find( feature.selector.SelectorCategory category) {
        if ( category == null) {
            return null;
        }
        feature.selector.Feature f = new feature.selector.Feature( category.getId(), category);
        f.setEnabled( ClientContext.getInstance().isEnabled( category));
        return f;
    }

    /** The selector of the named switch: a feature of that id, enabled while the switch is on. */
    public feature.selector.Feature getSelector( String name) {
        if ( name == null) {
            return null;
        }
        feature.selector.Feature f = new feature.selector.Feature( name);
        f.setEnabled( isEnabled( name));
        return f;
    }

    private final TradeAtSettlement tradeAtSettlement = new TradeAtSettlement();

    /** The session's handling of trade-at-settlement contracts. */
    public TradeAtSettlement getTradeAtSettlement() { return tradeAtSettlement; }

    /** How the session handles contracts that trade at settlement (see TradeAtSettlementChecker). */
    public final class TradeAtSettlement {
        /** Whether the handling is switched on for the session. */
        public boolean isEnabled() {
            return SessionFeatures.this.isEnabled( feature.tradeatsettlement.TradeAtSettlementChecker.FEATURE);
        }

        /** Whether the row's contract trades at settlement while the handling is on, so its P&L waits for the settlement. */
        public boolean matchesSettlement( TableRow row) {
            return row != null && isEnabled() && feature.tradeatsettlement.TradeAtSettlementChecker.isTradeAtSettlement( row.getContract());
        }
    }

    public void setEnabled( String name, boolean on) {
        if ( on) {
            local.add( name);
        } else {
            local.remove( name);
        }
    }

    public boolean showsParentPriceOption() {
        return isEnabled( "parentPriceOption");
    }

    public boolean hasFundamentals() {
        return isEnabled( "fundamentals");
    }

    public boolean isCustomComboRepresentation() {
        return isEnabled( "customComboRepresentation");
    }

    public boolean isForceComboGrouping() {
        return isEnabled( "forceComboGrouping");
    }

    /** Whether a routed child split must cover the whole parent order. */
    public boolean isFullRouteRequired() {
        return isEnabled( "fullRouteRequired");
    }

    /** Whether event contracts are offered, as a completed future of the session's switch. */
    public java.util.concurrent.CompletableFuture<Boolean> isEventContractsEnabled() {
        return java.util.concurrent.CompletableFuture.completedFuture( isEnabled( "eventContracts"));
    }

    /** True when legs are grouped into combo positions by default. */
    public boolean isGroupLegsByDefault() {
        return isEnabled( "groupLegsByDefault");
    }

    public boolean isGroupAllocationDefault() {
        return isEnabled( "groupAllocationDefault");
    }

    public boolean isGroupCloseSupported() {
        return isEnabled( "groupClose");
    }

    public boolean isMethodInGroupName() {
        return isEnabled( "methodInGroupName");
    }

    public boolean isPreciseFxAllowed() {
        return isEnabled( "preciseFx");
    }

    public boolean isProfileOnlySupported() {
        return isEnabled( "profileOnly");
    }

    /** Whether calendars open as the web calendar instead of the built-in calendar view. */
    public boolean isWebappCalendarEnabled() {
        return isEnabled( "calendarWebapp");
    }

    /** As isWebappCalendarEnabled. */
    public boolean isCalendarWebappEnabled() {
        return isWebappCalendarEnabled();
    }

    public boolean isTopNewsEnabled() {
        return isEnabled( "topNews");
    }

    private volatile Object priceHistory;

    /** The price history feature of the session, as it registered itself; null while it is not open. */
    public Object getPriceHistory() {
        return priceHistory;
    }

    /** Registers the price history feature of the session; null when it closes. */
    public void setPriceHistory( Object priceHistory) {
        this.priceHistory = priceHistory;
    }

    /** Whether the additional cost and charges report is offered with an order's costs. */
    public Boolean additionalReportEnabled() {
        return Boolean.valueOf( isEnabled( "additionalReport"));
    }

    public boolean allowsAccountGroups() {
        return isEnabled( "accountGroups");
    }

    public boolean allowsTradingAction() {
        return isEnabled( "tradingAction");
    }

    public boolean allowsUnsupportedModels() {
        return isEnabled( "unsupportedModels");
    }

    public boolean canTradeWithoutPermission() {
        return isEnabled( "tradeWithoutPermission");
    }

    public boolean hasBlotterAccess() {
        return isEnabled( "blotterAccess");
    }

    public boolean hasExecutions() {
        return isEnabled( "executions");
    }

    public boolean hasExtendedColumns() {
        return isEnabled( "extendedColumns");
    }

    public boolean hasFeatureColumns() {
        return isEnabled( "featureColumns");
    }

    public boolean hasIntegratedTicket() {
        return isEnabled( "integratedTicket");
    }

    public boolean isAccountAsClearing() {
        return isEnabled( "accountAsClearing");
    }

    public boolean isAccountRestrictionEnabled() {
        return isEnabled( "accountRestriction");
    }

    public boolean isAccountSearchEnabled() {
        return isEnabled( "accountSearch");
    }

    public boolean isActivityMonitorEnabled() {
        return isEnabled( "activityMonitor");
    }

    /** Cash balances may be shown and rebalanced as rows. */
    public boolean isCashEnabled() {
        return isEnabled( "cash");
    }

    public boolean isAdvisorPnlEnabled() {
        return isEnabled( "advisorPnl");
    }

    public boolean isAlgoHintEnabled() {
        return isEnabled( "algoHint");
    }

    /** True when the session offers ESG (environmental, social, governance) data. */
    public boolean isEsgEnabled() {
        return isEnabled( "esg");
    }

    /** True when the ESG data is hidden: the session does not offer it. */
    public boolean isEsgHidden() {
        return !isEsgEnabled();
    }

    /** The session's entitlement to the first bond rating agency's ratings; on while its switch is. */
    public jfix.FixEntitlement getPrimaryRatingEntitlement() {
        return new jfix.FixEntitlement( "bondRatingPrimary", isEnabled( "bondRatingPrimary"));
    }

    /** The session's entitlement to the second bond rating agency's ratings; on while its switch is. */
    public jfix.FixEntitlement getSecondaryRatingEntitlement() {
        return new jfix.FixEntitlement( "bondRatingSecondary", isEnabled( "bondRatingSecondary"));
    }

    public boolean isAppContext() {
        return isEnabled( "appContext");
    }

    public boolean isAwayPortfolioEnabled() {
        return isEnabled( "awayPortfolio");
    }

    public boolean isBalanceLookupDisabled() {
        return isEnabled( "balanceLookupDisabled");
    }

    public boolean isBlocked() {
        return isEnabled( "blocked");
    }

    public boolean isBondDetailsEnabled() {
        return isEnabled( "bondDetails");
    }

    /** Whether allocations may choose the tax term (short or long) of the lots they close. */
    public boolean supportsTaxTerms() {
        return isEnabled( "taxTerms");
    }

    /** Whether the session can show the 3D volatility surface inside a window. */
    public boolean isSurface3dSupported() {
        return isEnabled( "surface3d");
    }

    /** Whether market data subscriptions are offered where data is missing. */
    public boolean isSubscriptionEnabled() {
        return isEnabled( "subscription");
    }

    public boolean isBotEnabled() {
        return isEnabled( "bot");
    }

    public boolean isButtonsWindowEnabled() {
        return isEnabled( "buttonsWindow");
    }

    public boolean isBuyingPowerAvailable() {
        return isEnabled( "buyingPowerAvailable");
    }

    public boolean isCalendarAvailable() {
        return isEnabled( "calendarAvailable");
    }

    public boolean isCalendarEnabled() {
        return isEnabled( "calendar");
    }

    public boolean isClassicMode() {
        return isEnabled( "classicMode");
    }

    public boolean isClearingRulesEnabled() {
        return isEnabled( "clearingRules");
    }

    public boolean isClientQueryEnabled() {
        return isEnabled( "clientQuery");
    }

    public boolean isColumnVisibilityEnabled() {
        return isEnabled( "columnVisibility");
    }

    public boolean isComboFlipByKey() {
        return isEnabled( "comboFlipByKey");
    }

    public boolean isComboPortfolioEnabled() {
        return isEnabled( "comboPortfolio");
    }

    public boolean isComboResetEnabled() {
        return isEnabled( "comboReset");
    }

    public boolean isCompletedOrderBlinkSupported() {
        return isEnabled( "completedOrderBlinkSupported");
    }

    public boolean isContinuousFuturesEnabled() {
        return isEnabled( "continuousFutures");
    }

    public boolean isCorePnlEnabled() {
        return isEnabled( "corePnl");
    }

    public boolean isCrossingEnabled() {
        return isEnabled( "crossing");
    }

    public boolean isCryptoTabDisabled() {
        return isEnabled( "cryptoTabDisabled");
    }

    public boolean isCryptoTabRestricted() {
        return isEnabled( "cryptoTabRestricted");
    }

    public boolean isCustomModelsEnabled() {
        return isEnabled( "customModels");
    }

    public boolean isDisplayOptionsEnabled() {
        return isEnabled( "displayOptions");
    }

    public boolean isDividendWatchAllowed() {
        return isEnabled( "dividendWatchAllowed");
    }

    public boolean isDividendWatchEnabled() {
        return isEnabled( "dividendWatch");
    }

    public boolean isDynamicButtonsEnabled() {
        return isEnabled( "dynamicButtons");
    }

    public boolean isEcFlagIgnored() {
        return isEnabled( "ecFlagIgnored");
    }

    public boolean isEcPriceEnabled() {
        return isEnabled( "ecPrice");
    }

    public boolean isEnhancedQuoteDetailsEnabled() {
        return isEnabled( "enhancedQuoteDetails");
    }

    public boolean isEntitled() {
        return isEnabled( "entitled");
    }

    public boolean isExitStrategyEnabled() {
        return isEnabled( "exitStrategy");
    }

    public boolean isExtendedDailyPnl() {
        return isEnabled( "extendedDailyPnl");
    }

    public boolean isExtraButtonEnabled() {
        return isEnabled( "extraButton");
    }

    public boolean isFallbackEnabled() {
        return isEnabled( "fallback");
    }

    public boolean isFamilyGroupsEnabled() {
        return isEnabled( "familyGroups");
    }

    public boolean isFilterEnabled() {
        return isEnabled( "filter");
    }

    public boolean isFilterSupported() {
        return isEnabled( "filterSupported");
    }

    public boolean isFormatterEnabled() {
        return isEnabled( "formatter");
    }

    public boolean isFromModelEnabled() {
        return isEnabled( "fromModel");
    }

    public boolean isGroupPnlEnabled() {
        return isEnabled( "groupPnl");
    }

    public boolean isGroupsOnly() {
        return isEnabled( "groupsOnly");
    }

    public boolean isGuardRailsEnabled() {
        return isEnabled( "guardRails");
    }

    public boolean isHmdsNewsEnabled() {
        return isEnabled( "hmdsNews");
    }

    public boolean isInteractiveEnabled() {
        return isEnabled( "interactive");
    }

    public boolean isInternalLinksEnabled() {
        return isEnabled( "internalLinks");
    }

    public boolean isJournalEnabled() {
        return isEnabled( "journal");
    }

    public boolean isJxBrowserAllowed() {
        return isEnabled( "jxBrowserAllowed");
    }

    public boolean isJxBrowserEnabled() {
        return isEnabled( "jxBrowser");
    }

    public boolean isLearnTabEnabled() {
        return isEnabled( "learnTab");
    }

    public boolean isLiteMode() {
        return isEnabled( "liteMode");
    }

    public boolean isManualOrderTimeEnabled() {
        return isEnabled( "manualOrderTime");
    }

    public boolean isMarketValueEnabled() {
        return isEnabled( "marketValue");
    }

    public boolean isModelFiltersEnabled() {
        return isEnabled( "modelFilters");
    }

    public boolean isMultiUser() {
        return isEnabled( "multiUser");
    }

    public boolean isMutualFundComparisonEnabled() {
        return isEnabled( "mutualFundComparison");
    }

    public boolean isNavPriceEnabled() {
        return isEnabled( "navPrice");
    }

    public boolean isNetPositionMode() {
        return isEnabled( "netPositionMode");
    }

    public boolean isNoAll() {
        return isEnabled( "noAll");
    }

    public boolean isOptionalFirstEnabled() {
        return isEnabled( "optionalFirst");
    }

    public boolean isOptionalSecondEnabled() {
        return isEnabled( "optionalSecond");
    }

    public boolean isOptionalThirdEnabled() {
        return isEnabled( "optionalThird");
    }

    public boolean isPaperAccount() {
        return isEnabled( "paperAccount");
    }

    public boolean isPartitionsEnabled() {
        return isEnabled( "partitions");
    }

    public boolean isPerformanceDetailsEnabled() {
        return isEnabled( "performanceDetails");
    }

    public boolean isPerformanceEnabled() {
        return isEnabled( "performance");
    }

    public boolean isPnlEnabled() {
        return isEnabled( "pnl");
    }

    public boolean isPnlPositionsEnabled() {
        return isEnabled( "pnlPositions");
    }

    public boolean isPortfolioFilterEnabled() {
        return isEnabled( "portfolioFilter");
    }

    public boolean isPortfolioPerformanceEnabled() {
        return isEnabled( "portfolioPerformance");
    }

    public boolean isPositionCheckEnabled() {
        return isEnabled( "positionCheck");
    }

    public boolean isPredefinedTabsEnabled() {
        return isEnabled( "predefinedTabs");
    }

    public boolean isProfilesEnabled() {
        return isEnabled( "profiles");
    }

    public boolean isProportionalProfiles() {
        return isEnabled( "proportionalProfiles");
    }

    public boolean isPtaEnabled() {
        return isEnabled( "pta");
    }

    public boolean isQueryEngineEnabled() {
        return isEnabled( "queryEngine");
    }

    public boolean isRebalanceEnabled() {
        return isEnabled( "rebalance");
    }

    public boolean isSearchAlwaysVisible() {
        return isEnabled( "searchAlwaysVisible");
    }

    public boolean isSentimentEnabled() {
        return isEnabled( "sentiment");
    }

    public boolean isSettingsCurrencyEnabled() {
        return isEnabled( "settingsCurrency");
    }

    public boolean isSettingsSyncEnabled() {
        return isEnabled( "settingsSync");
    }

    public boolean isSettlementTypeEnabled() {
        return isEnabled( "settlementType");
    }

    public boolean isSortItemsEnabled() {
        return isEnabled( "sortItems");
    }

    public boolean isSpreadScannerEnabled() {
        return isEnabled( "spreadScanner");
    }

    public boolean isSpreadStatisticsEnabled() {
        return isEnabled( "spreadStatistics");
    }

    public boolean isStaticDynamicToggleEnabled() {
        return isEnabled( "staticDynamicToggle");
    }

    public boolean isStatusSortEnabled() {
        return isEnabled( "statusSort");
    }

    public boolean isStrategyBuilderEnabled() {
        return isEnabled( "strategyBuilder");
    }

    public boolean isTemporaryModelEnabled() {
        return isEnabled( "temporaryModel");
    }

    public boolean isTipEnabled() {
        return isEnabled( "tip");
    }

    public boolean isUnifiedCalendarEnabled() {
        return isEnabled( "unifiedCalendar");
    }

    public boolean isWorkspaceItemEnabled() {
        return isEnabled( "workspaceItem");
    }

    public boolean isWorkspaceSelectionEnabled() {
        return isEnabled( "workspaceSelection");
    }

    public boolean isWorkspaceTemplatesEnabled() {
        return isEnabled( "workspaceTemplates");
    }

    public boolean requiresGreeks() {
        return isEnabled( "greeks");
    }

    public boolean showsPerformanceDetails() {
        return isEnabled( "performanceDetails");
    }

    public boolean useAlternateEmailLabel() {
        return isEnabled( "alternateEmailLabel");
    }

    public boolean useExtendedMessages() {
        return isEnabled( "extendedMessages");
    }

    public boolean useFormattedTip() {
        return isEnabled( "formattedTip");
    }

    // ---- switches asked for by name of the part they switch

    public boolean isAllocationIconEnabled() { return isEnabled( "allocationIcon"); }
    /** Whether orders carry the date the ticket was taken over. */
    public boolean isOwnershipDateEnabled() { return isEnabled( "ownershipDate"); }
    public boolean isMaModelEnabled() { return isEnabled( "maModel"); }
    public boolean isSnapshotDefault() { return isEnabled( "snapshotDefault"); }
    public boolean isModelColumnEnabled() { return isEnabled( "modelColumn"); }
    public boolean isBotBadgeEnabled() { return isEnabled( "botBadge"); }
    public boolean isCalculatorRowEnabled() { return isEnabled( "calculatorRow"); }
    public boolean isDefaultsSectionHidden() { return isEnabled( "defaultsSectionHidden"); }
    public boolean isFilteringAllowed() { return isEnabled( "filtering"); }
    public boolean isFractionalDefaultsEnabled() { return isEnabled( "fractionalDefaults"); }
    public boolean isSortingAllowed() { return isEnabled( "sorting"); }
    public boolean clearingEnabled() { return isEnabled( "clearing"); }
    public boolean flaggedAccountsEnabled() { return isEnabled( "flaggedAccounts"); }
    public boolean groupModeEnabled() { return isEnabled( "groupMode"); }
    public boolean hasAllocOrdWin() { return isEnabled( "allocOrdWin"); }
    public boolean profilesEnabled() { return isEnabled( "profiles"); }
    public boolean skipAvgCostRecalc() { return isEnabled( "skipAvgCostRecalc"); }
    public boolean validationHidden() { return isEnabled( "validationHidden"); }
    public boolean isAtsEnabled() { return isEnabled( "ats"); }
    public boolean modelsEnabled() { return isEnabled( "models"); }
    public boolean complexOrdersEnabled() { return isEnabled( "complexOrders"); }
    public boolean isOverrideEnabled() { return isEnabled( "override"); }
    public boolean showLedger() { return isEnabled( "ledger"); }
    /** Whether excess liquidity is shown as one universal value rather than the securities and commodities pair. */
    public boolean useUniversalExcessLiquidity() { return isEnabled( "universalExcessLiquidity"); }
    /** Allocation groups carry their own flags (proportional, auto-close). */
    public boolean supportsGroupFlags() { return isEnabled( "groupFlags"); }
    /** Closing orders may add the legs that close a combo. */
    public boolean supportsCloseLegs() { return isEnabled( "closeLegs"); }
    public boolean isStrictMode() { return isEnabled( "strictMode"); }
    public boolean isGlobalPnlEnabled() { return isEnabled( "globalPnl"); }
    public boolean isPctRollHidden() { return isEnabled( "pctRollHidden"); }
    public boolean isExpandAll() { return isEnabled( "expandAll"); }
    public boolean showsAccount() { return isEnabled( "showAccount"); }
    public boolean isActionsEnabled() { return isEnabled( "actions"); }
    public boolean throwExceptions() { return isEnabled( "throwExceptions"); }

    /** A part of the application the session may have switched on. */
    public final class Part {
        private final String name;

        private Part( String name) {
            this.name = name;
        }

        public boolean isEnabled() {
            return SessionFeatures.this.isEnabled( name);
        }

        /** Same as {@link #isEnabled()}: whether the session set this part. */
        public boolean isSet() {
            return isEnabled();
        }
    }

    public boolean isBidAskEnabled() { return isEnabled( "bidAsk"); }
    public boolean isWebBotEnabled() { return isEnabled( "webBot"); }
    /** Whether web views follow the desktop's light or dark theme. */
    public boolean isThemeSyncEnabled() { return isEnabled( "themeSync"); }

    /** The services the session's blotters share, with their settings. */
    public feature.blotter.BlotterServices getBlotter() {
        return ClientContext.getInstance().getBlotterServices();
    }

    /** Tracks the session's routed order units (fills per destination). */
    public feature.blotter.RoutedUnitTracker getRoutedUnitTracker() {
        return feature.blotter.RoutedUnitTracker.of( ClientContext.getInstance());
    }

    private final feature.webapp.WebApps webApps = new feature.webapp.WebApps();
    private final scanner.ScannerWindows scanners = new scanner.ScannerWindows();
    private final feature.calendars.unified.CalendarWindows calendars = new feature.calendars.unified.CalendarWindows();
    private final jalrotor.marketvalue.AccountWindows accounts = new jalrotor.marketvalue.AccountWindows();

    /** Opens the session's web applications. */
    public feature.webapp.WebApps webApps() { return webApps; }
    /** Opens market scanners. */
    public scanner.ScannerWindows scanners() { return scanners; }
    /** Opens calendars. */
    public feature.calendars.unified.CalendarWindows calendars() { return calendars; }
    private final feature.activitymonitor.ActivityMonitors activityMonitors = new feature.activitymonitor.ActivityMonitors();

    /** Opens activity monitor windows. */
    public feature.activitymonitor.ActivityMonitors activityMonitors() { return activityMonitors; }
    /** Opens the account window. */
    public jalrotor.marketvalue.AccountWindows accounts() { return accounts; }

    /** Historical market data. */
    public Part getHmds() { return new Part( "hmds"); }
    /** Clearing of orders away from the house: the part clearing. */
    public Part getClearing() { return new Part( "clearing"); }
    /** The destinations of the session, with the user names they list; as getDestinationUtil. */
    public feature.destination.DestinationUtil getDestination() { return getDestinationUtil(); }
    /** The session's feature id; the extended layouts leave out their extra columns while it is set. */
    public Part id() { return new Part( "id"); }
    public Part fundamentals() { return new Part( "fundamentals"); }
    public Part advanced() { return new Part( "advanced"); }
    public Part overlineActions() { return new Part( "overlineActions"); }

    /** Whether the option windows show option series. */
    public boolean e3() {
        return isEnabled( "optionSeries");
    }

    /** Whether typed symbols are offered in the contract menu instead of being looked up directly. */
    public boolean b() {
        return isEnabled( "symbolMenuLookup");
    }

    /** Whether the other account belongs to the account's group: with account groups on, its code extends the account's. */
    public boolean b( String account, String other) {
        return allowsAccountGroups() && account != null && other != null && !account.isEmpty() && other.startsWith( account);
    }

    /** Which order types the session lets the user choose (see {@link OrderTypePermissions}). */
    public OrderTypePermissions getOrderTypes() {
        return new OrderTypePermissions( this);
    }

    /**
     * The order types the session allows: every real type, except one the session blocks with the
     * switch "orderTypeBlocked." followed by the type's key.
     */
    public static final class OrderTypePermissions {
        private final SessionFeatures features;

        OrderTypePermissions( SessionFeatures features) {
            this.features = features;
        }

        public boolean isAllowed( syvivio.OrderType type) {
            return type != null && type != syvivio.OrderType.NONE && !features.isEnabled( "orderTypeBlocked." + type.getKey());
        }
    }

    /** Order type lists show no info panels. */
    public boolean isInfoHidden() {
        return isEnabled( "orderTypeInfoHidden");
    }

    /** Marked order types carry a badge in order type lists. */
    public boolean isBadgeEnabled() {
        return isEnabled( "orderTypeBadge");
    }

    /** Whether the funds an account holds on hold are kept out of the portfolio pages. */
    public boolean hideFundsOnHold() {
        return isEnabled( "hideFundsOnHold");
    }
}
