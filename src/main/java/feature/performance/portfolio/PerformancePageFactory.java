/*
 * Builds performance pages for a trading tab, registers them with the tab's window manager and
 * opens the portfolio performance window. createWindow restores a window from a saved
 * configuration and, unless the configuration is hidden, makes a page, stores it in pagesByKey
 * under the configuration key and registers a PageWindowHandler for it. show either raises the
 * performance window already in the active tab or lays out a new one: it makes a page, builds
 * window settings from PerformanceLayouts, sizes the main window around the layout windows and
 * applies the settings to the tab. findContract is a separate helper over a portfolio's positions.
 */
package feature.performance.portfolio;

import feature.activitymonitor.PageType;
import feature.activitymonitor.ui.ActivityPage;
import feature.desktop.DesktopType;
import feature.desktop.PageFactory;
import feature.desktop.WindowConfigurations;
import feature.font.FontType;
import feature.performance.PerformanceLayouts;
import feature.performance.PerformancePage;
import feature.performance.PerformanceView;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.TradingTab;

import belvalio.IWindowBoundsConfiguration;
import belvalio.WindowConfiguration;
import belvalio.WindowGroup;
import belvalio.WindowsSettings;
import belvalio.WindowsSettingsLabsHelper;

import trader.common.ChildIterator;
import trader.common.TabInfo;
import trader.common.WindowOptions;
import trader.common.factory.DesktopManager;
import trader.common.factory.TabsManager;
import trader.common.tag.Tags;
import trader.tab.TabContent;
import trader.workspace.WorkspaceBounds;

public class PerformancePageFactory extends PageFactory {

    /**
     * Returns the field itself, so callers see later additions and can change the map.
     */
    public Map<String, PerformancePage> getPages() {
        return pagesByKey;
    }

    /** The same as defaultFontType. */
    public static FontType defaultFont() {
        return defaultFontType();
    }

    public static FontType defaultFontType() {
        return FontType.MOSAIC;
    }

    /**
     * When ComponentFlags.flags() is non-null and the configuration is hidden, the window is still
     * initialized and restored, but no page, map entry or handler is made for it.
     */
    public void createWindow(TradingTab tradingTab, WindowConfiguration windowConfiguration, WindowOptions options) {

        final PerformanceWindow w = new PerformanceWindow(
            tradingTab,
            tradingTab.getWindowManager(),
            options,
            windowConfiguration.getName()
        );
        final int[] flags = ComponentFlags.flags();

        initWindow(w);
        w.getRestorer().restore();

        if (flags != null) {
            if (windowConfiguration.isHidden()) {
                return;
            }
        }
        final String key = windowConfiguration.getKey();
        final PerformancePage page;
        {
            page = createPage();
            // A second configuration with the same key replaces the earlier page in the map.
            pagesByKey.put(key, page);
        }
        registerPage(key, page);
    }

    /**
     * Each call makes a new model, pricing loader, positions page and view. The model gets its
     * loader and is started and activated before the pages are built on it, and the same loader
     * instance is also registered with the positions page.
     */
    private PerformancePage createPage() {
        final PerformancePortfolioModel controller = new FactoryPortfolioModel(this, getTradingTab());
        final PerformancePricingLoader pricingLoader = new PerformancePricingLoader(this, controller);
        controller.setLoader(pricingLoader);
        controller.start();
        controller.setActive(true);

        final ActivityPage positionsPage;
        {
            positionsPage = new PerformancePositionsPage(this, null, PageType.PORTFOLIO);
            positionsPage.initialize();
            positionsPage.setMode(PerformanceMode.PERFORMANCE, false, false);
            positionsPage.getLoaderRegistry().register(pricingLoader);
        }

        final PerformanceView performancePage = new FactoryPerformanceView(this, controller, PerformanceMode.PERFORMANCE);
        performancePage.setPositionsPage(positionsPage);
        return performancePage;
    }

    /**
     * When ComponentFlags.flags() is non-null, a new layout is built only when the active tab
     * holds no performance window; otherwise the existing window is raised.
     */
    public void show() {
        final TradingTab tradingTab = getTradingTab();
        final int[] flags = ComponentFlags.flags();

        final TabsManager tabsManager = tradingTab.getTabsManager();
        final TabInfo tab = tabsManager.getTabs().getActiveTab();
        final PerformanceWindow mtgWindow = findWindow(tab);
        if (flags != null) {
            if (mtgWindow == null) {
                final PerformancePage page = createPage();

                final WindowGroup windowGroup = WindowGroup.create();
                final WindowsSettings settings = new WindowsSettings();
                final WindowOptions options = tab.getOptions();
                options.setNewWindow(true);
                final FontType myFontType = FontType.MOSAIC;
                // The main window starts with an empty rectangle; its real bounds are set further
                // down from the layout windows.
                final WindowConfiguration windowConfiguration = WindowConfigurations.create(
                    options,
                    windowGroup,
                    Tags.PORTFOLIO_PERFORMANCE.getTitle(),
                    new Rectangle()
                );
                windowConfiguration.setFactory(factoryId);
                // This one key names the layouts, the pagesByKey entry and the window manager
                // registration, so all three refer to the same window.
                final String key = WindowConfigurations.keyOf(windowConfiguration);
                final List<WindowConfiguration> configurationsList = PerformanceLayouts.createConfigurations(
                    key,
                    windowGroup,
                    myFontType,
                    page
                );
                settings.setMainWindow(windowConfiguration);
                for (final WindowConfiguration windowConfig : configurationsList) {
                    settings.addWindow(windowConfig);

                    if (flags == null) {
                        break;
                    }
                }
                final IWindowBoundsConfiguration[] configurationsArr = new IWindowBoundsConfiguration[configurationsList.size()];
                for (int i = 0; (
                    i < configurationsList.size() &&
                        flags != null
                ); ++i) {
                    configurationsArr[i] = configurationsList.get(i);
                }
                final Rectangle bounds = WorkspaceBounds.union(configurationsArr);
                // The union is grown by 10% in width and 20% in height, and the int cast drops any
                // fraction: a 1000×600 union becomes 1100×720.
                bounds.width = (int) (bounds.width * 1.1);
                bounds.height = (int) (bounds.height * 1.2);

                windowConfiguration.setBounds(bounds);

                // The scale factor is computed from MOSAIC to myFontType, which is also MOSAIC
                // here.
                FontType.MOSAIC.calculateScaleFactor(myFontType).applyTo(settings);

                WindowsSettingsLabsHelper.apply(windowConfiguration, settings, DesktopType.LABS);

                // Settings reach the tab before the page is stored and registered under the key.
                tabsManager.applySettings(settings);
                pagesByKey.put(key, page);
                registerPage(key, page);
                return;
            }
            // A window already showing is only raised; a hidden one goes through
            // DesktopManager.activate and is raised again if activation reports success.
            if (mtgWindow.isShowing()) {
                mtgWindow.toFront();
                return;
            }
        } else {
            mtgWindow.toFront();
        }
        final DesktopManager desktopManager = DesktopManager.instance();
        if (desktopManager.activate(Tags.PORTFOLIO_PERFORMANCE, mtgWindow)) {
            mtgWindow.toFront();
        }
    }

    private void registerPage(String key, PerformancePage page) {
        getTradingTab().getWindowManager().register(key, new PageWindowHandler(this, key, page));
    }

    /**
     * Walks the tab's children in order; with non-null flags it returns the first whose content is
     * a PerformanceWindow, or null when no child is one.
     */
    public static PerformanceWindow findWindow(TabInfo tab) {
        PerformanceWindow mtgWindow = null;
        final int[] flags = ComponentFlags.flags();
        final ChildIterator e = tab.getChildren();
        while (e.hasNext()) {
            final TabContent child = (TabContent) e.next().getContent();
            if (flags != null) {
                if (!(child instanceof PerformanceWindow)) {
                    continue;
                }
            }
            mtgWindow = (PerformanceWindow) child;
            break;
        }
        return mtgWindow;
    }


    /**
     * Pages by window configuration key; this class only adds to it, in createWindow and show.
     */
    public final Map<String, PerformancePage> pagesByKey = new HashMap<>();

    /** The contract of the first open position of the portfolio; null when it holds none. */
    public static jclient.Contract2 findContract(jclient.SessionPortfolio.Positions positions) {
        // A position counts only when Contract2.f returns false for its contract and its quantity
        // is non-null and nonzero; the first such position in getAll() order wins.
        for (ia.ExerciseRules position : positions.getAll()) {
            jclient.Contract2 contract = position.getContract();
            if (!jclient.Contract2.f(contract) && position.getQuantity() != null && !position.getQuantity().isZero()) {
                return contract;
            }
        }
        return null;
    }
}
