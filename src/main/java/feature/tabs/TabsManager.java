package feature.tabs;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The tab bundles of the session. */
public class TabsManager implements FactoryService, TabBundleManager {
    private volatile ClientContext context;

    public TabsManager(ClientContext context) {
        this.context = context;
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        this.context = context;
    }

    /** How each desktop brought back was restored, by the bundle key of its tab. */
    private final java.util.Map<String, WindowsRestorationType> restored = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Brings a desktop back into the host under the tab: the host's tab panel of the tab's title is
     * found or made for the desktop, the desktop tab's window configuration is kept in it under the
     * tab's bundle key, and the panel is started when it was not yet.
     */
    public void restoreDesktop(feature.desktop.DesktopHost host, TabInfo tab,
            belvalio.desktoptab.DesktopTabConfiguration configuration, WindowsRestorationType type) {
        TabHost panel = host.findOrCreateTabPanel(tab.getTitle(), configuration.getDesktop());
        if (panel == null) {
            return;
        }
        panel.setHost(host);
        belvalio.WindowConfiguration desktopTab = configuration.getDesktopTab();
        if (desktopTab != null) {
            panel.saveConfiguration(desktopTab, tab.getBundleKey());
        }
        if (tab.getBundleKey() != null) {
            restored.put(tab.getBundleKey(), type);
        }
        if (!panel.isStarted()) {
            panel.start();
        }
    }

    /** How the desktop of the bundle was brought back; null when it was not. */
    public WindowsRestorationType getRestorationType(String bundleKey) {
        return bundleKey == null ? null : restored.get(bundleKey);
    }

    /**
     * Brings the desktop of the configuration back as a tab of the tab window's desktop host
     * (see restoreDesktop); with select the tab is then shown.
     */
    @Override
    public void addTab(jclient.TabWindow window, TabInfo tab,
            belvalio.desktoptab.DesktopTabConfiguration configuration, WindowsRestorationType type, boolean select) {
        TabController controller = window == null ? null : window.getTabController();
        feature.desktop.DesktopHost host = controller == null ? null : controller.getDesktopHost();
        if (host == null || tab == null || configuration == null) {
            return;
        }
        restoreDesktop(host, tab, configuration, type);
        if (select) {
            TabList tabs = controller.getTabs();
            for (int i = 0; i < tabs.size(); i++) {
                if (jutils.StringUtils.areEqual(tabs.get(i).getTabName(), tab.getTitle())) {
                    controller.selectTab(i);
                    break;
                }
            }
        }
    }

    /**
     * The kinds of the bundles of the restored tabs: a desktop the user saved is the primary
     * bundle, a predefined one opens beside it.
     */
    @Override
    public TabBundleManager.BundleTypes getBundles() {
        return bundleKey -> {
            WindowsRestorationType type = getRestorationType(bundleKey);
            if (type == null) {
                return null;
            }
            return type == WindowsRestorationType.RESTORE
                    ? trader.workspace.predefined.bundle.BundleType.PRIMARY
                    : trader.workspace.predefined.bundle.BundleType.SECONDARY;
        };
    }
}
