package twslaunch.trader.common.url;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The web addresses the application opens, by key. An address comes from the definition source
 * when one is set (e.g. the settings file), else from the defaults registered here.
 */
public final class UrlRegistry
{
	public static final UrlRegistry INSTANCE = new UrlRegistry();

	private final Map<String, String> defaults = new ConcurrentHashMap<>();
	private volatile Function<String, String> definitionSource;

	private UrlRegistry()
	{
	}

	/** Sets where addresses are defined; null leaves only the defaults. */
	public static void setDefinitionSource( Function<String, String> source )
	{
		INSTANCE.definitionSource = source;
	}

	/** True once a definition source is set, so addresses can be looked up. */
	public boolean isActive()
	{
		return definitionSource != null;
	}

	/** Registers the address used for the key when the definition source has none. */
	public void register( String key, String url )
	{
		if ( url == null )
		{
			defaults.remove( key );
		}
		else
		{
			defaults.put( key, url );
		}
	}

	/** The address for the key, or null when none is defined. */
	public String getUrl( String key )
	{
		Function<String, String> source = definitionSource;
		String url = source != null ? source.apply( key ) : null;
		return url != null ? url : defaults.get( key );
	}
}
