/*
 * Restores a watchlist: it logs, builds a SwingFrame titled Quote Matrix Window, registers it with
 * the manager under the given number, and adds the configuration's entry to the shared list when
 * the frame is not ready.
 */
package trader.tab;

import java.util.List;

import jclient.ClientContext;
import jclient.SwingFrame;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.factory.WindowRestorer;

class WatchlistRestorer implements WindowRestorer {
    final TabManager manager;
    final ClientContext context;
    final List entries;

    WatchlistRestorer(TabManager manager, ClientContext context, List entries)
    {
        this.manager = manager;
        this.context = context;
        this.entries = entries;
    }

    @Override
    public void restore(int num, WindowConfiguration config, DesktopConfig desktopConfig)
    {
        TabManager.getLogger().info("  restoring Watchlist");
        SwingFrame window;
        window = new SwingFrame(context, desktopConfig, "Quote Matrix Window");
        manager.addWindow(num, window, config);
        // The list is the one the creator passed in, so the creator sees the entries of frames
        // that were not ready.
        if(!window.isReady()) entries.add(config.getEntry());
    }
}
