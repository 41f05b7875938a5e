/*
 * Checks that the pane's host exists and allows a new tab, picks an unused name, and has the host
 * find or create a tab panel under it with a fresh configuration naming it.
 */
package feature.desktop;

/**
 * Opens a new desktop tab in the pane's window, under the first free name "Tab N".
 */
final class OpenTabTask implements Runnable {
    final DesktopPane pane;

    OpenTabTask(DesktopPane pane) {
        this.pane = pane;
    }

    @Override
    public void run() {
        DesktopHost host = pane.getHost();
        if (host == null || !host.canOpenTab()) {
            return;
        }
        String name = nextName(host);
        DesktopConfiguration configuration = new DesktopConfiguration();
        configuration.setName(name);
        configuration.setTabName(name);
        host.findOrCreateTabPanel(name, configuration);
    }

    private static String nextName(DesktopHost host) {
        // Starts at one past the desktop count: with 3 desktops it tries "Tab 4", then "Tab 5"
        // while a panel of that name already exists.
        int number = host.getTabManager().getDesktops().size() + 1;
        String name = "Tab " + number;
        while (host.findTabPanel(name) != null) {
            name = "Tab " + ++number;
        }
        return name;
    }
}
