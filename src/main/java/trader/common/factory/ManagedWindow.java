package trader.common.factory;

import java.awt.Window;

/** A window the application manages through a session: put to sleep, woken, destroyed. */
public interface ManagedWindow
{
	/** Gets ready for the session to sleep: saves what it shows and, if forced, hides. */
	void prepareToHibernate( boolean force );

	/** Closes the window for good; a restart builds it again where asked. */
	void destroyWindow( boolean forceRestart );

	/** Whether the window was destroyed. */
	default boolean destroyed()
	{
		return this instanceof Window && !( (Window) this ).isDisplayable();
	}

	/** Subscribes again what the window observes, after the connection came back. */
	default void checkObservers()
	{
	}

	/** Shows the window's market data as delayed (tinted) or live. */
	default void goPink( boolean pink )
	{
	}
}
