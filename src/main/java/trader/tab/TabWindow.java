package trader.tab;

import javax.swing.RootPaneContainer;

import trader.configuration.data.TraderConfig;

/**
 * A window that shows tabs: a root pane container whose overlays (such as a glass pane) belong to
 * the whole window, with the configuration its tabs are shown with.
 */
public interface TabWindow extends RootPaneContainer
{
	/** The configuration the window's tabs are shown with. */
	TraderConfig getConfig();
}
