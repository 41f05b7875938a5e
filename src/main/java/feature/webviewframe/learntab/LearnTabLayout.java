/*
 * Builds predefined main-window tabs: a Learn tab of video, FAQ and news windows, and a Crypto tab
 * around the BTC contract. The Crypto tab holds watchlist, quote details, chart, activity, order
 * ticket, book and newswire windows. openLearnTabs checks the current tabs and upgrade history,
 * then adds the Learn tab synchronously. openNamedCryptoTab fetches the named crypto watchlist;
 * finishUpgradeTab then chains a news request and a BTC contract lookup into onNewsLoaded, which
 * adds the tab on the runLater executor. Upgrade-history flags record each tab, and a static
 * stage, read through getStage and getCryptoTabIndex, selects between two sets of checks in many
 * methods.
 */
package feature.webviewframe.learntab;

import feature.activitymonitor.ActivityMonitorContent;
import feature.aggbook.AggBookContent;
import feature.desktop.Desktops;
import feature.desktop.DesktopConfiguration;
import feature.desktop.DesktopType;
import feature.mainwin.MenubarType;
import feature.mainwin.ToolbarType;
import feature.predefinedwatchlists.WatchlistRegistryHolder;
import feature.predefinedwatchlists.NamedContractList;
import feature.rest.news2.NewsCategory;
import feature.rss.newswire.NewswireContents;
import feature.spreadscanner.ShowSpreadLabAction;
import feature.tabs.WindowsRestorationType;
import feature.tabs.TabIntroPopups;
import feature.tabs.TabController;
import feature.tabs.TabInfo;
import feature.tabs.TabBundleManager;
import feature.watchlist.webui.WatchlistDesktopApp;
import feature.webviewframe.learntab.faqbrowser.FaqBrowserContent;
import feature.webviewframe.learntab.faqbrowser.FaqBrowserJxContent;
import feature.webviewframe.learntab.newsibkr.NewsIBKRContent;
import feature.webviewframe.learntab.newsibkr.NewsIBKRJxContent;
import feature.webviewframe.learntab.videotutorials.VideoTutorialsContent;
import feature.webviewframe.learntab.videotutorials.VideoTutorialsJxContent;

import java.awt.Rectangle;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TabWindow;

import jfix.ColumnFilter;

import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;
import belvalio.BladeTabsConfiguration;
import belvalio.BladeTabsType;
import belvalio.ListOfContents;
import belvalio.NewswirePageContent;
import belvalio.UpgradeHistory;
import belvalio.WindowConfiguration;
import belvalio.WindowGroup;
import belvalio.WindowsSettings;
import belvalio.chart.ChartContentFactory;
import belvalio.desktoptab.DesktopTabConfiguration;

import veldaren.plaf.blade.BladeTabsConfigurationUtilities$SaveType;
import veldaren.plaf.blade.BladeTabsStore;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.DesktopConfig;
import trader.common.factory.Component2;
import trader.common.factory.ApplicationFactory;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.permticket.PersistentOrderTicketContent;
import trader.quotedetails.QuoteDetailsContent;
import trader.qx.TransparentPanelFactory;
import trader.qx.QxPanel;
import trader.workspace.predefined.bundle.BundleType;

import twslaunch.jutils.CollectionUtils;

/**
 * Adds the predefined Learn and Crypto tabs to the main window.
 */
public class LearnTabLayout {
    private static final Logger log = LogManager.getLogger();

    /**
     * Number of tabs the main window must hold, with a nonzero flag, for hasCryptoTab to report
     * the default layout.
     */
    private static final int cryptoTabIndex = 2;
    /**
     * Contract id given to the news request in addNewsCryptoTab.
     */
    private static final String btcContractId = "228";
    /**
     * Key of the predefined watchlist that openNamedCryptoTab fetches; the resulting list fills
     * the Crypto tab's watchlist window.
     */
    public static final String NAMED_CRYPTO_KEY = "NAMED_CRYPTO";
    /**
     * Symbol looked up under the CRYPTO filter and named in the failure log.
     */
    private static final String btcSymbol = "BTC";
    /**
     * Starts at 0, so getCryptoTabIndex returns 59 and the full checks run. addNewsCryptoTab can
     * raise the stage; onNewsLoaded then adds nothing.
     */
    private static int stage;

    static {
        setStage(0);
    }

    private static ClientContext getApplication() {
        return ClientContext.getInstance();
    }

    /**
     * Adds the Learn tab once, if the main window still shows its default tabs.
     */
    public static void openLearnTabs() {
        // With the nonzero flag, an already-recorded Learn tab only schedules the intro. Otherwise
        // the feature must be on, the session connected and the window in its default two-tab
        // layout. One of user name, account id or user id must also be present before addCryptoTab
        // adds the Learn tab.
        int stageFlag = getCryptoTabIndex();
        boolean learnTabAdded = getApplication().getSettings().getUpgradeHistory().isLearnTabAdded();

        if (stageFlag != 0) {
            if (learnTabAdded) {
                TabIntroPopups.scheduleLearnIntro();
                return;
            }
            if (!getApplication().getFeatures().isLearnTabEnabled()
                    || !getApplication().isConnected()
                    || !hasCryptoTab()) {
                return;
            }
            boolean shouldAddTab = StringUtils.isNotEmpty(getApplication().getLoginInfo().getUserName())
                    || StringUtils.isNotEmpty(getApplication().getLoginInfo().getAccountId())
                    || StringUtils.isNotEmpty(getApplication().getLoginInfo().getUserId());

            if (!shouldAddTab) {
                return;
            }
            addCryptoTab();
        } else if (learnTabAdded) {
            addCryptoTab();
        }
        // Recorded before the intro is scheduled, so with the nonzero flag a later call takes the
        // early return above. With a zero flag the intro is scheduled twice.
        getApplication().getSettings().getUpgradeHistory().setLearnTabAdded(true);
        TabIntroPopups.scheduleLearnIntro();
        if (stageFlag == 0) {
            TabIntroPopups.scheduleLearnIntro();
        }
    }

    public static void openNamedCryptoTab() {
        int stageFlag = getCryptoTabIndex();
        // Starts as whether the CRYPTO filter is supported. With the nonzero flag it is reused,
        // after the gate, to mean the tab already exists.
        boolean introOnly = ColumnFilter.CRYPTO.isSupported();

        if (stageFlag != 0) {
            // An unsupported filter, a restricted or disabled crypto tab, or no connection ends
            // the call with no intro.
            if (!introOnly ||
                getApplication().getFeatures().isCryptoTabRestricted() ||
                getApplication().getFeatures().isCryptoTabDisabled() ||
                !getApplication().isConnected()) {
                return;
            }
            // Either the history flag or an existing tab titled like CRYPTO_TAB counts as present,
            // and then only the intro is shown.
            introOnly = getApplication().getSettings().getUpgradeHistory().isCryptoTabAdded()
                    || containsWindow(Tags.CRYPTO_TAB.getTitle());
        }
        if (introOnly) {
            TabIntroPopups.scheduleCryptoIntro();
            return;
        }
        // The tab itself is built later. finishUpgradeTab runs on StringUtils.EXECUTOR once the
        // watchlist arrives, and it records the tab before building it.
        WatchlistDesktopApp.fetchPredefinedWatchlist(NAMED_CRYPTO_KEY).whenCompleteAsync(LearnTabLayout::finishUpgradeTab, StringUtils.EXECUTOR);
        if (stageFlag == 0) {
            TabIntroPopups.scheduleCryptoIntro();
        }
    }

    public static boolean containsWindow(String title) {
        int stageFlag = getCryptoTabIndex();
        // Optional guards a null TabWindow; the tab controller is taken from it through
        // getMainWindow.
        TabController mainWindow = Optional.ofNullable(getApplication().getFactory().getMainWindow().getTabWindow())
                .map(LearnTabLayout::getMainWindow).orElse(null);

        // With the nonzero flag, a missing controller logs and answers false.
        if (stageFlag != 0 && mainWindow == null) {
            log.info("Failed to find main window.");
            return false;
        }
        List<TabInfo> windows = mainWindow.getTabs(true);
        // Titles are compared exactly, across the tabs returned by getTabs(true).
        return windows.stream().anyMatch(w -> hasTitle(title, w));
    }

    private static boolean hasCryptoTab() {
        int stageFlag = getCryptoTabIndex();
        TabController mainWindow = Optional.ofNullable(getApplication().getFactory().getMainWindow().getTabWindow())
                .map(LearnTabLayout::getMainWindow).orElse(null);

        if (stageFlag != 0 && mainWindow == null) {
            log.info("Failed to find main window.");
            return false;
        }
        List<TabInfo> windows = mainWindow.getTabs(true);
        ApplicationFactory factory;

        // Nonzero flag: the window must hold exactly cryptoTabIndex (2) tabs, layout options must
        // be off, and the tabs must include both a SECONDARY and a PRIMARY bundle. For example,
        // one PRIMARY and one SECONDARY tab pass, while two PRIMARY tabs fail.
        if (stageFlag != 0) {
            if (windows.size() != cryptoTabIndex) {
                return false;
            }
            factory = getApplication().getFactory();
            if (factory.getDesktop().getFrameSettings().getLayoutOptions().isEnabled()) {
                return false;
            }
        } else {
            // With a zero flag only an empty tab list passes, and the SECONDARY match over an
            // empty list yields false.
            if (windows.size() != 0) {
                return false;
            }
            factory = getApplication().getFactory();
        }
        TabBundleManager bundleManager = factory.getTabsManager();
        boolean hasCryptoTab = windows.stream().anyMatch(w -> isSecondaryBundle(bundleManager, w));

        if (stageFlag != 0 && hasCryptoTab) {
            hasCryptoTab = windows.stream().anyMatch(w -> isPrimaryBundle(bundleManager, w));
        }
        return hasCryptoTab;
    }

    public static void addCryptoTab() {
        TabWindow mainWindow = getApplication().getFactory().getMainWindow().getTabWindow();
        TabBundleManager bundles = getApplication().getFactory().getTabsManager();
        // The same predefined, visible desktop configuration is built by onNewsLoaded for the
        // Crypto tab.
        DesktopConfiguration configuration = new DesktopConfiguration();

        configuration.setToolbarType(ToolbarType.PREDEFINED);
        configuration.setMenubarType(MenubarType.PREDEFINED);
        configuration.setDesktopType(DesktopType.PREDEFINED);
        int stageFlag = getCryptoTabIndex();
        configuration.setPredefined(true);
        configuration.setVisible(true);

        WindowsSettings cryptoSettings = createLearnTabSettings();
        DesktopTabConfiguration tabConfiguration = new DesktopTabConfiguration(configuration);

        tabConfiguration.setMainWindowId(cryptoSettings.getMainWindowId());
        tabConfiguration.setWindowsSettings(cryptoSettings);
        Tag learnTag = Tags.LEARN_TAB;
        // Adds the tab under LEARN_TAB's id and title with PREDEFINED restoration.
        bundles.addTab(mainWindow, new TabInfo(learnTag.getId(), learnTag.getTitle(), false, learnTag.getId()),
                    tabConfiguration, WindowsRestorationType.PREDEFINED, false);
        // Zero flag only: sets ready to its current value.
        if (stageFlag == 0) {
            StringUtils.setReady(StringUtils.isReady());
        }
    }

    private static WindowsSettings createLearnTabSettings() {
        // All windows share one group and sit inside the container window, whose id comes from
        // Desktops.getContainerId.
        WindowGroup group = WindowGroup.create();
        WindowsSettings settings = new WindowsSettings();
        WindowConfiguration learnContainerWindow = createContainerWindow(group, Tags.LEARN_TAB.getTitle());
        String container = Desktops.getContainerId(learnContainerWindow);

        settings.addWindow(learnContainerWindow);

        // video window
        boolean useJxBrowser = getApplication().getFeatures().isJxBrowserEnabled();
        // JxBrowser or plain content is chosen by one feature flag for all three windows.
        AbstractContent videoContent = useJxBrowser ? new VideoTutorialsJxContent(null) : new VideoTutorialsContent(null);
        // The rectangles tile a 100 by 100 area. Video takes columns 0 to 60; FAQ and news split
        // columns 60 to 100 at row 69 (69 + 31 = 100). Bounds and content reach the config only
        // when createTabWindow sees a nonzero flag.
        settings.addWindow(createTabWindow(container, group, new Rectangle(0, 0, 60, 100), true,
                getApplication().getFactory().getVideoTutorials(), videoContent));

        // faq window
        AbstractContent faqContent = useJxBrowser ? new FaqBrowserJxContent(null) : new FaqBrowserContent(null);
        settings.addWindow(createTabWindow(container, group, new Rectangle(60, 0, 40, 69), true,
                getApplication().getFactory().getFaqBrowser(), faqContent));

        // news window
        AbstractContent newsContent = useJxBrowser ? new NewsIBKRJxContent(null) : new NewsIBKRContent(null);
        settings.addWindow(createTabWindow(container, group, new Rectangle(60, 69, 40, 31), true,
                getApplication().getFactory().getNewsIbkr(), newsContent));
        return settings;
    }

    private static WindowConfiguration createContainerWindow(WindowGroup g, String name) {
        // The desktop config comes from the sidecar's frame settings. The config is named
        // Container Window and titled with the tab name, and its id becomes the container for the
        // tab's windows.
        DesktopConfig desktop = getApplication().getFactory().getSidecar().getFrameSettings().createDesktopConfig();
        desktop.setVisible(true);

        WindowConfiguration config = new WindowConfiguration("Container Window", desktop.getId());

        config.setDesktopConfig(desktop);
        config.setTitle(name);
        config.setPredefined(true);
        config.setGroup(g);
        return config;
    }

    private static WindowConfiguration createTabWindow(
            String desktopId, WindowGroup group, Rectangle rect, boolean isVisible, Component2 frame, AbstractContent content) {
        int stageFlag = getCryptoTabIndex();
        // Bounds and content are applied only with a nonzero flag. Null content skips setContent;
        // the watchlist window passes null and stores its configuration through
        // BladeTabsStore.save instead.
        WindowConfiguration configuration = createWindowConfiguration(frame, frame.getTitle(), desktopId, group, isVisible);

        if (stageFlag != 0) {
            configuration.setBounds(rect);
            if (content != null) {
                configuration.setContent(content);
            }
        }
        return configuration;
    }

    private static WindowConfiguration createWindowConfiguration(
            Component2 frame, String name, String container, WindowGroup group, boolean isVisible) {
        // Each window gets its own desktop config from its frame's settings, with the given
        // visibility, and takes the frame title as its name.
        DesktopConfig desktop = frame.getFrameSettings().createDesktopConfig();
        desktop.setVisible(isVisible);

        WindowConfiguration configuration = new WindowConfiguration(name, desktop.getId());

        configuration.setDesktopConfig(desktop);
        configuration.setPredefined(true);
        configuration.setOverrideContentTitle(true);
        configuration.setGroup(group);
        configuration.setContainer(container);
        return configuration;
    }

    public static void addNewsCryptoTab(NamedContractList namedContractList, Runnable cb) {
        int currentStage = getStage();
        // News for contract btcContractId is requested with a 30-second limit.
        CompletableFuture<NewsCategory> future = getApplication().getNewsService().request(
                feature.rest.NewsRequestFactory.getInstance().createContractRequest(btcContractId), null, 30, TimeUnit.SECONDS);

        // thenCompose runs the BTC lookup only after the news succeeds, so a news failure reaches
        // onNewsLoaded as err.
        future.thenCompose(LearnTabLayout::fetchBtcQuote)
                .whenCompleteAsync((contract, err) -> onNewsLoaded(namedContractList, future, cb, contract, err),
                        CollectionUtils::runLater);
        // Runs right after scheduling. onNewsLoaded checks the stage when it runs, so if this
        // raises it from 0 to 1 first, the tab is not added.
        if (!StringUtils.isReady()) {
            currentStage++;
            setStage(currentStage);
        }
    }

    private static void onNewsLoaded(NamedContractList namedContractList,
            CompletableFuture<NewsCategory> result,
            Runnable callback,
            Contract2 contract,
            Throwable err) {
        // Only stage 0 builds the tab.
        if (getStage() != 0) {
            return;
        }
        // A missing, failed or empty BTC contract only logs, and the callback is not run.
        if ((contract == null || err != null || Contract2.isEmpty(contract))) {
            log.info("Failed to add Crypto tab, missing ExchangeContract for " + btcSymbol);
        } else {
            TabWindow mainTabWindow = getApplication().getFactory().getMainWindow().getTabWindow();
            TabBundleManager bundles = getApplication().getFactory().getTabsManager();
            DesktopConfiguration configuration = new DesktopConfiguration();

            configuration.setToolbarType(ToolbarType.PREDEFINED);
            configuration.setMenubarType(MenubarType.PREDEFINED);
            configuration.setDesktopType(DesktopType.PREDEFINED);
            configuration.setPredefined(true);
            configuration.setVisible(true);

            // The news future has completed by now, since the lookup chain waited on it, so getNow
            // returns its category, which may be null.
            WindowsSettings cryptoNewsSettings = createNewsSettings(contract, namedContractList, result.getNow(null));
            DesktopTabConfiguration tabConfiguration = new DesktopTabConfiguration(configuration);

            tabConfiguration.setMainWindowId(cryptoNewsSettings.getMainWindowId());
            tabConfiguration.setWindowsSettings(cryptoNewsSettings);
            Tag cryptoTag = Tags.CRYPTO_TAB;
            // Added under CRYPTO_TAB's id and title. The callback, which is the crypto intro when
            // called from finishUpgradeTab, runs only after this.
            bundles.addTab(mainTabWindow, new TabInfo(cryptoTag.getId(), cryptoTag.getTitle(), false, cryptoTag.getId()),
                    tabConfiguration, WindowsRestorationType.PREDEFINED, false);
            callback.run();
        }
    }

    private static WindowsSettings createNewsSettings(
            Contract2 contract, NamedContractList namedContractList, NewsCategory category) {
        WindowGroup group = WindowGroup.create();
        // The windows tile a 100 by 100 grid in columns of widths 15, 50 and 35. Left: watchlist
        // rows 0 to 40, quote details 40 to 100. Middle: chart 0 to 60, activity 60 to 100. Right:
        // order ticket 0 to 30, book 30 to 60, news 60 to 100.
        WindowsSettings settings = new WindowsSettings();
        WindowConfiguration learnContainerWindow = createContainerWindow(group, Tags.CRYPTO_TAB.getTitle());
        String container = Desktops.getContainerId(learnContainerWindow);

        settings.addWindow(learnContainerWindow);
        // One quote element for the contract is shared by quote details and the order ticket.
        ArQuoteElements elements = new ArQuoteElements();
        elements.add(QuoteElement.of(contract));

        // watchlist
        int cryptoIndex = getStage();
        QxPanel wtlistWindow = ClientContext.getInstance().getFactory().getQxPanel();
        // A temporary panel is filled from the named list, its content copied into cryptoContents,
        // and the panel destroyed.
        TransparentPanelFactory watchlist = wtlistWindow.createPanel();
        WatchlistRegistryHolder.getInstance().apply(watchlist, namedContractList);

        ListOfContents cryptoContents = new ListOfContents();
        cryptoContents.add(watchlist.getContent());
        watchlist.destroy();
        // Null content means createTabWindow sets none; the watchlist is stored instead by
        // BladeTabsStore.save as an activated MONITOR blade config.
        WindowConfiguration watchListWindowConfig = createTabWindow(
                container, group, new Rectangle(0, 0, 15, 40), true, wtlistWindow, null);
        BladeTabsConfiguration btcWatchlistDisplay = new BladeTabsConfiguration(BladeTabsType.MONITOR);
        btcWatchlistDisplay.setContents(cryptoContents);
        btcWatchlistDisplay.activate();
        BladeTabsStore.save(watchListWindowConfig, btcWatchlistDisplay, BladeTabsConfigurationUtilities$SaveType.Default);
        settings.addWindow(watchListWindowConfig);

        // quote details
        QuoteDetailsContent quoteDetailsContent = new QuoteDetailsContent();
        quoteDetailsContent.setQuoteElements(elements);
        settings.addWindow(createTabWindow(container, group, new Rectangle(0, 40, 15, 60), true,
            getApplication().getFactory().getQuoteDetailsPanel(), quoteDetailsContent));

        // theater
        int gridHeight = 60;
        int gridWidth = 50;
        WindowConfiguration theaterConfig = ShowSpreadLabAction.createWindow(getApplication().getFactory(), container, group,
                true, "Crypto Tab", ChartContentFactory.create(contract, getApplication().getSettings().getChartSettings().getDefaults()));
        // Set directly, so unlike the createTabWindow windows these bounds apply whatever the
        // flag.
        theaterConfig.setBounds(new Rectangle(15, 0, gridWidth, gridHeight));
        settings.addWindow(theaterConfig);

        // activity
        settings.addWindow(createTabWindow(container,
                group, new Rectangle(15, 60, 50, 40), true,
                getApplication().getFactory().getActivityMonitor(),
                new ActivityMonitorContent()));
        // perm order
        PersistentOrderTicketContent permanentOrderTicketContent = new PersistentOrderTicketContent(false);
        permanentOrderTicketContent.setQuoteElements(elements);
        settings.addWindow(createTabWindow(container,
                group, new Rectangle(65, 0, 35, 30), true,
                getApplication().getFactory().getPermTicket(),
                permanentOrderTicketContent));
        // aggbook
        AggBookContent aggBookContent = new AggBookContent();
        aggBookContent.setContract(contract.toContract());
        settings.addWindow(createTabWindow(container,
                group, new Rectangle(65, 30, 35, 30), true,
                getApplication().getFactory().getAggBook(),
                aggBookContent));
        // News
        NewswirePageContent content = cryptoIndex == 0 && category == null ?
                NewswireContents.create(new SelectionContext(group)) :
                NewswireContents.create(category, new SelectionContext(group));
        // With stage 0 and no category, the newswire is created without one; otherwise the
        // category, possibly null, is passed.
        settings.addWindow(createTabWindow(container,
                group, new Rectangle(65, 60, 35, 40),
                true, getApplication().getFactory().getNewswire(),
                content));
        return settings;
    }

    private static CompletionStage<Contract2> fetchBtcQuote(NewsCategory catRef) {
        // The news category is unused; it only orders this lookup after the news request.
        return getApplication().getContractService().lookup(btcSymbol, ColumnFilter.CRYPTO, null);
    }

    private static void finishUpgradeTab(NamedContractList namedContractList, Throwable err) {
        int stageFlag = getCryptoTabIndex();
        UpgradeHistory updateReader;

        // A null list or an error ends quietly, with no tab and no intro.
        if (namedContractList != null && err == null) {
            updateReader = getApplication().getSettings().getUpgradeHistory();
            // With the nonzero flag, an already-recorded tab stops here.
            if (stageFlag != 0) {
                if (updateReader.isCryptoTabAdded()) {
                    return;
                }
                updateReader = getApplication().getSettings().getUpgradeHistory();
            }
            // Recorded before the asynchronous build, so a later completion with the nonzero flag
            // returns above even if onNewsLoaded has not yet added the tab.
            updateReader.setCryptoTabAdded(true);
            // The crypto intro is passed as the callback, so it runs only if the tab is added.
            addNewsCryptoTab(namedContractList, TabIntroPopups::scheduleCryptoIntro);
        }
    }

    private static boolean isPrimaryBundle(TabBundleManager bundles, TabInfo tabWindow) {
        // Looks up the bundle type by the tab's bundle key; isSecondaryBundle does the same for
        // SECONDARY.
        return bundles.getBundles().getType(tabWindow.getBundleKey()) == BundleType.PRIMARY;
    }

    private static boolean isSecondaryBundle(TabBundleManager bundles, TabInfo tabWindow) {
        return bundles.getBundles().getType(tabWindow.getBundleKey()) == BundleType.SECONDARY;
    }

    private static TabController getMainWindow(TabWindow window) {
        return window.getTabController();
    }

    private static boolean hasTitle(String title, TabInfo window) {
        return window.getTitle().equals(title);
    }

    /**
     * Shared with every method here. getCryptoTabIndex maps 0 to 59 and any other value to 0.
     */
    public static void setStage(int n) {
        stage = n;
    }

    public static int getStage() {
        return stage;
    }

    // 59 while the stage is unset, 0 otherwise
    public static int getCryptoTabIndex() {
        return getStage() == 0 ? 59 : 0;
    }

}
