package trader.common.factory;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;

/**
 * Told when the configuration of a window of a desktop is saved or restored.
 */
public interface WindowConfigurationListener
{
	/**
	 * @param windowId the id of the window
	 * @param configuration the window's configuration
	 * @param desktop the desktop the window belongs to
	 */
	void onConfiguration( int windowId, WindowConfiguration configuration, DesktopConfig desktop );
}
