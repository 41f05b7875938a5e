package trader.common.factory;

import jclient.ClientContext;
import trader.common.WindowCollection;

/**
 * Base of the window managers: owns the collection of window slots of one kind of window. The
 * last manager created stands for the application's frames and is reachable statically.
 */
public abstract class AbstractFrame
{
	private static volatile AbstractFrame instance;

	private final WindowCollection windows;

	protected AbstractFrame( WindowCollection windows )
	{
		this.windows = windows;
		instance = this;
	}

	/** The current frame manager, or null before one is created. */
	public static AbstractFrame getInstance()
	{
		return instance;
	}

	public static AbstractFrame get()
	{
		return instance;
	}

	/** The client of the application the frames belong to. */
	public static ClientContext getClientContext()
	{
		return ClientContext.current();
	}

	public static ClientContext getClient()
	{
		return ClientContext.current();
	}

	protected ClientContext getContext()
	{
		return ClientContext.current();
	}

	public WindowCollection getWindowCollection()
	{
		return windows;
	}

	/** Name under which the manager's windows are saved. */
	public String getFrameName()
	{
		return getClass().getSimpleName();
	}

	public String getTitle()
	{
		return getFrameName();
	}
}
