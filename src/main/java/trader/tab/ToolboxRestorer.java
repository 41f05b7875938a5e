/*
 * Window restorer for the toolbox: it logs, builds a SwingFrame titled Toolbox from the client
 * context and the desktop configuration, and registers it with the manager under the given number
 * and window configuration.
 */
package trader.tab;

import jclient.ClientContext;
import jclient.SwingFrame;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.factory.WindowRestorer;

class ToolboxRestorer implements WindowRestorer {
    final TabManager manager;
    final ClientContext context;

    ToolboxRestorer(TabManager manager, ClientContext context)
    {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void restore(int num, WindowConfiguration config, DesktopConfig desktopConfig)
    {
        TabManager.getLogger().info("  restoring Toolbox");
        SwingFrame window = new SwingFrame(context, desktopConfig, "Toolbox");
        // Unlike the watchlist and quote details restorers, it records no entry when the frame is
        // not ready.
        manager.addWindow(num, window, config);
    }
}
