package twslaunch.trader.common.url;

/**
 * A server chosen for the login: its host and port. {@link #DEFAULT} stands for no choice, so the
 * address from the settings applies.
 */
public final class ServerConfig
{
	public static final ServerConfig DEFAULT = new ServerConfig( "", 0 );

	private final String host;
	private final int port;

	public ServerConfig( String host, int port )
	{
		this.host = host == null ? "" : host.trim();
		this.port = port;
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}

	@Override
	public String toString()
	{
		return this == DEFAULT ? "default" : host + ":" + port;
	}
}
