/*
 * Window restorer that hands the stored client context and the window configuration to
 * SidecarWindows.restore, instead of building a frame and registering it with the manager as the
 * other restorers do.
 */
package trader.tab;

import feature.desktop.sidecar.SidecarWindows;

import jclient.ClientContext;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.factory.WindowRestorer;

class SidecarRestorer implements WindowRestorer {
    final TabManager manager;
    final ClientContext context;

    SidecarRestorer(TabManager manager, ClientContext context)
    {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void restore(int num, WindowConfiguration config, DesktopConfig desktopConfig)
    {
        SidecarWindows.restore(context, config);
    }
}
