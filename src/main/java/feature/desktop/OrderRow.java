package feature.desktop;

import java.awt.Window;

/**
 * The desktop tabs as the desktop manager sees them: those of every open desktop window.
 * update brings their tab strips up to date, e.g. after windows were enabled or disabled.
 */
public class OrderRow extends DesktopTabs {

    /** Made by the manager; the tabs it covers are found among the open windows. */
    public OrderRow(DesktopManager manager) {
        super(null);
    }

    /** Lays the tab strip of every open desktop window out again. */
    @Override
    public void revalidateTabs() {
        for (DesktopHost host : openHosts()) {
            DesktopTabs tabs = host.getTabManager();
            if (tabs != null && tabs != this) {
                tabs.revalidateTabs();
            }
        }
    }

    /** Brings the tab strips up to date; with relayout the desktops are laid out again too. */
    public void update(boolean relayout) {
        revalidateTabs();
        if (relayout) {
            for (DesktopHost host : openHosts()) {
                host.updateLayout();
            }
        }
    }

    private static java.util.List<DesktopHost> openHosts() {
        java.util.List<DesktopHost> hosts = new java.util.ArrayList<>();
        for (Window window : Window.getWindows()) {
            if (window instanceof DesktopHost && window.isDisplayable()) {
                hosts.add((DesktopHost) window);
            }
        }
        return hosts;
    }
}
