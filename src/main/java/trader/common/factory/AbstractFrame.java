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
	private final trader.common.DesktopConfig desktopConfig = new trader.common.DesktopConfig();

	protected AbstractFrame( WindowCollection windows )
	{
		this.windows = windows;
		instance = this;
	}

	private static final jutils.StringUtils[] SNAPSHOT = new jutils.StringUtils[0];

	// Non-null, so callers take their normal branch: WindowTabDispatcher and ApplicationFactory2
	// match and visit every component only when the snapshot is present.
	public static jutils.StringUtils[] snapshot()
	{
		return SNAPSHOT;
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

	/** The desktop configuration the manager's windows are laid out by. */
	public trader.common.DesktopConfig getDesktopConfig()
	{
		return desktopConfig;
	}

	/** The accounts of the session, whose events the windows follow. */
	public trader.cm.BalanceService getAccountManager()
	{
		return getContext().getAccountManager();
	}
}
