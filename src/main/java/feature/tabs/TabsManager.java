package feature.tabs;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The tab bundles of the session. */
public class TabsManager implements FactoryService {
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
    public void restoreDesktop(feature.desktop.DesktopHost host, PositionEntry tab,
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
}
