package trader.common.factory;

import jclient.ClientContext;
import trader.common.WindowCollection;

/**
 * Base of the window managers: owns the collection of window slots of one kind of window. The
 * last manager created stands for the application's frames and is reachable statically.
 */
public abstract class AbstractFrame implements corpEventsKey, Component2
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

	private final trader.tab.TabFrameFactory windowManager = new trader.tab.TabFrameFactory();

	/** Restores the windows and tab frames of saved layouts and keeps them by slot. */
	public trader.tab.TabFrameFactory getWindowManager()
	{
		return windowManager;
	}

	/** Where restored windows are registered by slot: the manager's tab frame factory. */
	public trader.tab.TabFrameFactory getWindowRegistry()
	{
		return getWindowManager();
	}

	/** Told when a plugin was turned on or off; managers whose windows depend on it follow. */
	public void onPluginChanged( int pid, boolean pluginEnabled )
	{
	}

	/**
	 * Restores the saved windows the factory of the name made: each saved configuration goes to the
	 * restorer with a new desktop slot of the manager, while the manager has free slots.
	 */
	protected void restoreWindows( int screenId, String factory, WindowRestorer restorer )
	{
		belvalio.WindowsSettings settings = getContext().getWindowSettings();
		if ( settings == null )
		{
			return;
		}
		for ( belvalio.WindowConfiguration config : new java.util.ArrayList<>( settings.getWindowConfigurations() ) )
		{
			if ( !jutils.StringUtils.areEqual( factory, config.getFactory() ) )
			{
				continue;
			}
			trader.common.DesktopConfig slot = getWindowCollection().createWindow();
			if ( slot == null )
			{
				return;
			}
			restorer.restore( screenId, config, slot );
		}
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

	/** The settings of the application the frames belong to. */
	public belvalio.Settings getSettings()
	{
		return getContext().getSettings();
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

	/** Makes the desktop configurations of the manager's windows: the manager itself. */
	public AbstractFrame getDesktopFactory()
	{
		return this;
	}

	/** The settings the manager's frames are made with: the manager itself, as getDesktopFactory. */
	public AbstractFrame getFrameSettings()
	{
		return this;
	}

	/** A new desktop configuration for one of the manager's windows, keyed by the manager's frame name. */
	public trader.common.DesktopConfig createDesktopConfig()
	{
		trader.common.DesktopConfig config = new trader.common.DesktopConfig( java.util.UUID.randomUUID().toString(), getFrameName() );
		config.setFloatingEnabled( desktopConfig.isFloatingEnabled() );
		config.setResizable( desktopConfig.isResizable() );
		return config;
	}

	/** The manager's name, under which the factory finds its windows. */
	public String getName()
	{
		return getFrameName();
	}

	/** Closes the manager's windows; with save true each stores what it shows first. */
	@Override
	public void destroy( boolean save )
	{
		if ( save )
		{
			saveSettings();
		}
		windows.forEachWindow( w -> w.dispose() );
	}

	/** Disposes the windows still held and forgets what they stored when the factory shuts down. */
	@Override
	public void release()
	{
		windows.forEachWindow( w -> w.dispose() );
		saved.clear();
	}

	/**
	 * Told of a session event of the type; while the session is locked the manager's windows are
	 * hidden, and they come back when it is unlocked.
	 */
	public void onEvent( int type, boolean locked )
	{
		setVisibility( !locked );
	}

	@Override
	public void setVisibility( boolean visible )
	{
		windows.forEachWindow( w -> w.setVisible( visible ) );
	}

	/** Lays each window's pages out again over the data they follow. */
	@Override
	public void checkObservers()
	{
		windows.forEachWindow( w -> w.refreshLayout() );
	}

	/** Puts the open windows back where they were stored and shows them again. */
	@Override
	public void restore( int status, boolean restored )
	{
		windows.forEachWindow( w -> {
			belvalio.WindowConfiguration c = saved.get( w.windowTag() );
			if ( c != null && c.getBounds() != null )
			{
				w.setBounds( c.getBounds() );
			}
			if ( !w.isClosed() && !w.isVisible() )
			{
				w.setVisible( true );
			}
		} );
	}

	/** Stores each window's configuration (tag, title, bounds, open) under its tag. */
	@Override
	public void saveSettings()
	{
		windows.forEachWindow( w -> saved.put( w.windowTag(), w.getConfiguration() ) );
	}

	private final java.util.Map<String, belvalio.WindowConfiguration> saved = new java.util.concurrent.ConcurrentHashMap<>();

	/** The accounts of the session, whose events the windows follow. */
	public trader.cm.BalanceService getAccountManager()
	{
		return getContext().getAccountManager();
	}

	/** A manager that does not stand for the application's frames. */
	protected AbstractFrame( WindowCollection windows, boolean current )
	{
		this.windows = windows;
		if ( current )
		{
			instance = this;
		}
	}

	/** Same as getWindowCollection. */
	public WindowCollection j()
	{
		return getWindowCollection();
	}

	/** Same as getFrameName. */
	public String f()
	{
		return getFrameName();
	}

	/** The collection of window slots of the manager, as getWindowCollection. */
	public WindowCollection getWindows()
	{
		return getWindowCollection();
	}
}
