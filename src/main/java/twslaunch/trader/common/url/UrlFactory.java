package twslaunch.trader.common.url;

import twslaunch.jutils.DownloadUrl;
import twslaunch.jutils.UrlCreator;

/**
 * Builds the address of a download from a path. A full address (with a scheme such as "http://")
 * is kept as it is and checked against the allowed sites; a bare path, e.g. "language.jar", is
 * taken from the default download site.
 */
public final class UrlFactory
{
	/** The site bare paths are downloaded from, the same default the language files use. */
	public static final String DEFAULT_BASE_URL = "http://www.broker.example/java/classes";

	private final String path;

	private UrlFactory( String path )
	{
		this.path = path;
	}

	/** A factory for the path; null or empty stands for the default site itself. */
	public static UrlFactory forPath( String path )
	{
		return new UrlFactory( path == null ? "" : path.trim() );
	}

	/** The download address of the path. */
	public DownloadUrl build()
	{
		if ( path.contains( "://" ) )
		{
			return new DownloadUrl( path, UrlCreator.CheckHbSitesToken.CHECK_HB_SITES );
		}
		String relative = path.startsWith( "/" ) ? path.substring( 1 ) : path;
		return new DownloadUrl( relative.isEmpty() ? DEFAULT_BASE_URL : DEFAULT_BASE_URL + "/" + relative );
	}
}
