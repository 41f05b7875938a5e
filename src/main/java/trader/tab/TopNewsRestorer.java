/*
 * Window restorer for the top news frame: it does nothing while the application frame's desktop
 * configuration is disabled, and otherwise logs, builds a SwingFrame titled Top News and registers
 * it with the manager.
 */
package trader.tab;

import jclient.ClientContext;
import jclient.SwingFrame;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowRestorer;

class TopNewsRestorer implements WindowRestorer {
    final TabManager manager;
    final ClientContext context;

    TopNewsRestorer(TabManager manager, ClientContext context)
    {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void restore(int num, WindowConfiguration config, DesktopConfig desktopConfig) {
        // The check reads the global AbstractFrame desktop configuration, not the desktopConfig
        // argument.
        if(!AbstractFrame.getInstance().getDesktopConfig().isEnabled()) return;
        TabManager.getLogger().info("  restoring Top News");
        SwingFrame window = new SwingFrame(context, desktopConfig, "Top News");
        manager.addWindow(num, window, config);
    }
}
