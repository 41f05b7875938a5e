package twslaunch.trader.common.url;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server the user picked for the login, e.g. through the region choice. Until one is picked it
 * is {@link ServerConfig#DEFAULT}. Listeners hear of every change.
 */
public final class ServerRegistry
{
	private static final ServerRegistry INSTANCE = new ServerRegistry();

	private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
	private volatile ServerConfig server = ServerConfig.DEFAULT;

	private ServerRegistry()
	{
	}

	public static ServerRegistry getInstance()
	{
		return INSTANCE;
	}

	public ServerConfig getServer()
	{
		return server;
	}

	/** Picks the server; null goes back to the default. */
	public void setServer( ServerConfig config )
	{
		ServerConfig next = config == null ? ServerConfig.DEFAULT : config;
		if ( next != server )
		{
			server = next;
			listeners.forEach( Runnable::run );
		}
	}

	public void addListener( Runnable listener )
	{
		listeners.add( listener );
	}

	public void removeListener( Runnable listener )
	{
		listeners.remove( listener );
	}
}
