package feature.desktop;

import feature.tabs.TabEntry;

import jclient.ClientContext;
import jclient.MainWindow;

/**
 * Run after a desktop tab was closed: marks its entry in the main window's closed-tabs menu as
 * the latest, so the user finds it there to reopen it.
 */
class AnchorComponent implements Runnable {
    private final DesktopPane desktop;
    private final TabEntry entry;

    AnchorComponent(DesktopPane desktop, TabEntry entry) {
        this.desktop = desktop;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (entry == null) {
            return;
        }
        MainWindow window = ClientContext.getInstance().getMainFrame();
        if (window != null) {
            window.getClosedTabsMenu().markLatest(entry);
        }
        desktop.repaint();
    }
}
