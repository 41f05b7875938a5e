package trader.common.factory;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;

/**
 * Opens a window again, as it was saved, when a workspace is restored.
 */
public interface WindowRestoreHandler extends WindowRestorer
{
	/** Restores the window saved under the configuration into the main window with the id. */
	@Override
	void restore( int mainWindowId, WindowConfiguration configuration, DesktopConfig desktopConfig );
}
