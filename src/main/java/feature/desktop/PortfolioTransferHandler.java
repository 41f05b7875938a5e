package feature.desktop;

import java.awt.event.WindowListener;

import belvalio.WindowGroup;

/**
 * The internal frame a dockable window is docked in on a desktop, as the docked window's users
 * see it: the window it shows and the tab panel it sits in.
 */
public class PortfolioTransferHandler extends DesktopFrame {

    public PortfolioTransferHandler(DesktopHost host, DockableWindow dockable, WindowGroup group) {
        super(host, dockable, group);
    }

    /** The window docked in this frame. */
    public DockableWindow getDockableWindow() {
        return getDockable();
    }

    /** The tab panel of the desktop holding this frame. */
    public feature.tabs.TabHost getTabHost() {
        return getTab();
    }

    /** Stops telling the listener about the docked window. */
    public void removeListener(WindowListener listener) {
        DockableWindow window = getDockable();
        if (window != null) {
            window.removeWindowListener(listener);
        }
    }
}
