package feature.watchlist;

import feature.watchlist.webui.WatchlistHost;
import feature.watchlist.webui.WatchlistDesktopApp;
import feature.webapp.WebPanel;

import java.awt.BorderLayout;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.layout.SidecarLayout;

import trader.tab.ActivatableContainer;

/**
 * The sidecar of a window that shows the watchlist page: the user's lists or the predefined
 * ones, opened into the window's tabs.
 */
public class WatchlistSidecarWindow extends SidecarDialog {

    private static final long serialVersionUID = 1L;

    /** Which lists the page shows. */
    public enum Options {
        /** The user's watchlists and scanners. */
        USER,
        /** The predefined watchlists. */
        PREDEFINED
    }

    public WatchlistSidecarWindow(ActivatableContainer tabs, Options options, WatchlistHost host) {
        super(tabs, new SidecarLayout(tabs) { }.build());
        getContentPane().add(new WebPanel(new WatchlistDesktopApp(this, tabs, options, host)), BorderLayout.CENTER);
    }
}
