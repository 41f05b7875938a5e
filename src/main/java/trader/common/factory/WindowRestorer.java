package trader.common.factory;

import belvalio.WindowConfiguration;
import trader.common.DesktopConfig;
import trader.common.WindowContext;

/** Rebuilds a saved window of one kind when the layout is loaded. */
public interface WindowRestorer
{
	/** Restores the window saved at the index from its configuration into the desktop slot. */
	default void restore( int index, WindowConfiguration configuration, DesktopConfig desktopConfig )
	{
		restoreTab( index, configuration, desktopConfig );
	}

	/** Restores the window into the owner window of the context; the context's owner takes the desktop slot. */
	default void restore( int index, WindowConfiguration configuration, WindowContext context )
	{
		DesktopConfig slot = new DesktopConfig();
		slot.setWindow( context == null ? null : context.getOwner() );
		restore( index, configuration, slot );
	}

	/** The same for restorers that rebuild the window as a tab; implement this or restore. */
	default void restoreTab( int index, WindowConfiguration configuration, DesktopConfig desktopConfig )
	{
		org.apache.logging.log4j.LogManager.getLogger( WindowRestorer.class ).warn( "{} restores no window", getClass().getName() );
	}
}
