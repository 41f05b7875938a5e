package trader.common.factory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.WindowConfiguration;
import belvalio.WindowsSettings;

import feature.desktop.PageFactory;
import feature.performance.portfolio.PerformancePageFactory;

import jclient.TradingTab;

import trader.common.TabInfo;
import trader.common.WindowOptions;

/**
 * The tabs of a trading tab and the page factories that build its windows: applying window
 * settings has the factory named by each window configuration build the window.
 */
public class TabsManager {

    /** The tabs, one of them active. */
    public static class Tabs {
        private final List<TabInfo> tabs = new CopyOnWriteArrayList<>();
        private volatile TabInfo active;

        public void add(TabInfo tab) {
            if (tab != null && !tabs.contains(tab)) {
                tabs.add(tab);
            }
        }

        public List<TabInfo> getAll() {
            return tabs;
        }

        /** The active tab; the first one, made when there is none, until another is activated. */
        public synchronized TabInfo getActiveTab() {
            if (active == null) {
                if (tabs.isEmpty()) {
                    tabs.add(new TabInfo("", new WindowOptions()));
                }
                active = tabs.get(0);
            }
            return active;
        }

        public synchronized void setActiveTab(TabInfo tab) {
            add(tab);
            active = tab;
        }
    }

    private final TradingTab tradingTab;
    private final Tabs tabs = new Tabs();
    private final Map<String, PageFactory> factories = new ConcurrentHashMap<>();
    private volatile WindowsSettings settings;
    private volatile PerformancePageFactory performancePageFactory;

    public TabsManager(TradingTab tradingTab) {
        this.tradingTab = tradingTab;
    }

    public Tabs getTabs() {
        return tabs;
    }

    /** Lets the factory build the windows whose configurations name it. */
    public void register(PageFactory factory) {
        factory.setTradingTab(tradingTab);
        factories.put(factory.getFactoryId(), factory);
    }

    /** The factory of the portfolio performance windows, made and registered on first use. */
    public synchronized PerformancePageFactory getPerformancePageFactory() {
        if (performancePageFactory == null) {
            performancePageFactory = new PerformancePageFactory();
            register(performancePageFactory);
        }
        return performancePageFactory;
    }

    /**
     * Keeps the settings and has the factory of each window configuration but the main one build
     * its window in the active tab.
     */
    public void applySettings(WindowsSettings windowsSettings) {
        this.settings = windowsSettings;
        if (windowsSettings == null) {
            return;
        }
        WindowOptions options = tabs.getActiveTab().getOptions();
        for (WindowConfiguration configuration : windowsSettings.getWindowConfigurations()) {
            if (configuration == windowsSettings.getMainWindow()) {
                // the main window is the frame the others open in, not a page of its own
                continue;
            }
            PageFactory factory = configuration.getFactory() == null ? null : factories.get(configuration.getFactory());
            if (factory != null) {
                factory.createWindow(tradingTab, configuration, options);
            }
        }
    }

    public WindowsSettings getSettings() {
        return settings;
    }
}
