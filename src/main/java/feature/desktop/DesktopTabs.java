package feature.desktop;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.desktoptab.DesktopTabConfiguration;
import belvalio.desktoptab.DesktopTabConfigurationList;

import jclient.ClientContext;

/**
 * The desktop tabs of one host window: the main desktop, the selected one, and moving a tab to
 * another window. While tabs are moved the manager is updating, and panes hold back their
 * relayout.
 */
public class DesktopTabs {

    /** The tab the user has selected. */
    public static final class Selection {
        private final DesktopPane desktop;

        Selection(DesktopPane desktop) {
            this.desktop = desktop;
        }

        public DesktopPane getDesktop() {
            return desktop;
        }
    }

    private final DesktopHost host;
    private final List<DesktopPane> desktops = new CopyOnWriteArrayList<>();
    private volatile DesktopPane mainDesktop;
    private volatile DesktopPane selected;
    private volatile boolean updating;

    public DesktopTabs(DesktopHost host) {
        this.host = host;
    }

    /** Adds a tab; the first one added is the main desktop. */
    public void add(DesktopPane desktop) {
        if (desktop != null && !desktops.contains(desktop)) {
            desktops.add(desktop);
            if (mainDesktop == null) {
                mainDesktop = desktop;
            }
        }
    }

    public void remove(DesktopPane desktop) {
        desktops.remove(desktop);
        if (selected == desktop) {
            selected = null;
        }
        if (mainDesktop == desktop) {
            mainDesktop = desktops.isEmpty() ? null : desktops.get(0);
        }
    }

    public List<DesktopPane> getDesktops() {
        return new ArrayList<>(desktops);
    }

    public DesktopPane getMainDesktop() {
        return mainDesktop;
    }

    public void select(DesktopPane desktop) {
        selected = desktop;
    }

    public Selection getSelection() {
        return new Selection(selected);
    }

    /** The session's tab window that shows a page of the type; null when none does. */
    public trader.tab.ActivatableContainer findTab(Class<?> tabType) {
        return ClientContext.getInstance().getTabManager().findTab(tabType);
    }

    /** The session's tab window that holds the component; null when none does. */
    public trader.tab.ActivatableContainer findTab(java.awt.Component component) {
        return ClientContext.getInstance().getTabManager().findTab(component);
    }

    /** Whether tabs are being moved between windows right now. */
    public boolean isUpdating() {
        return updating;
    }

    /** Moves the tab from this window to the new host's tabs. */
    public void moveDesktop(DesktopPane desktop, DesktopHost newHost) {
        updating = true;
        try {
            remove(desktop);
            if (newHost != null && newHost != host) {
                DesktopTabs target = newHost.getTabManager();
                target.add(desktop);
                target.select(desktop);
            }
        } finally {
            updating = false;
        }
    }

    /** Lays the host's tab strip out again after tabs came or went. */
    public void revalidateTabs() {
        feature.tabs.TabHost panel = host.getTabPanel();
        if (panel instanceof java.awt.Component) {
            ((java.awt.Component) panel).revalidate();
            ((java.awt.Component) panel).repaint();
        }
    }

    /**
     * The name a closed tab is kept under: the tab's name, numbered ("Name (2)") when a closed tab
     * of that name is kept already.
     */
    public String resolveClosedTabName(String name) {
        DesktopTabConfigurationList closed = ClientContext.getInstance().getSettings().getClosedTabs();
        String candidate = name;
        int number = 2;
        while (isClosedName(closed, candidate)) {
            candidate = name + " (" + number++ + ")";
        }
        return candidate;
    }

    private static boolean isClosedName(DesktopTabConfigurationList closed, String name) {
        if (closed == null) {
            return false;
        }
        for (DesktopTabConfiguration tab : closed) {
            if (name != null && name.equals(tab.getConfiguration().getTabName())) {
                return true;
            }
        }
        return false;
    }
}
