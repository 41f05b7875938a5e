package trader.common.factory;

import belvalio.WindowConfiguration;
import trader.common.DesktopConfig;

/** Rebuilds a saved window of one kind when the layout is loaded. */
@FunctionalInterface
public interface WindowRestorer
{
	/** Restores the window saved at the index from its configuration into the desktop slot. */
	void restore( int index, WindowConfiguration configuration, DesktopConfig desktopConfig );
}
