package trader.common.factory;

/**
 * The lifecycle calls a window forwards to whatever manages it: hibernating, destroying,
 * observer checks and the "pink" (disconnected) look.
 */
public interface WindowLifecycle
{
	/** A lifecycle that ignores every call and never counts as destroyed. */
	WindowLifecycle NO_OP = new WindowLifecycle()
	{
		@Override
		public void prepareToHibernate( boolean confirmed )
		{
		}

		@Override
		public void destroyWindow( boolean confirmed )
		{
		}

		@Override
		public boolean destroyed()
		{
			return false;
		}

		@Override
		public void checkObservers()
		{
		}

		@Override
		public void goPink( boolean checkAndGo )
		{
		}
	};

	/** Releases what the window holds before it is hidden or saved; confirmed once the user agreed. */
	void prepareToHibernate( boolean confirmed );

	/** Closes the window for good. */
	void destroyWindow( boolean confirmed );

	/** Whether destroyWindow has run. */
	boolean destroyed();

	/** Rechecks whether anything still observes the window's data and (un)subscribes accordingly. */
	void checkObservers();

	/** Shows or clears the disconnected look; with checkAndGo only when the connection is down. */
	void goPink( boolean checkAndGo );
}
