package twslaunch.trader.common;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

/** Opens addresses in the system's web browser. */
public final class ExternalBrowser
{
	private ExternalBrowser()
	{
	}

	/**
	 * Opens the address in the default browser; an address without a scheme is taken as http.
	 * Returns whether the browser was started.
	 */
	public static boolean open( String address )
	{
		if ( address == null || address.trim().isEmpty() )
		{
			return false;
		}
		try
		{
			URI uri = toUri( address.trim() );
			if ( Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
			{
				Desktop.getDesktop().browse( uri );
				return true;
			}
			return launch( uri.toString() );
		}
		catch ( IOException | URISyntaxException | IllegalArgumentException e )
		{
			return false;
		}
	}

	static URI toUri( String address ) throws URISyntaxException
	{
		URI uri = new URI( address.replace( " ", "%20" ) );
		return uri.getScheme() == null ? new URI( "http://" + address.replace( " ", "%20" ) ) : uri;
	}

	/** Starts the platform's opener where the desktop API has no browser. */
	private static boolean launch( String address ) throws IOException
	{
		String os = System.getProperty( "os.name", "" ).toLowerCase( Locale.ROOT );
		String[] command;
		if ( os.contains( "win" ) )
		{
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", address };
		}
		else if ( os.contains( "mac" ) )
		{
			command = new String[] { "open", address };
		}
		else
		{
			command = new String[] { "xdg-open", address };
		}
		new ProcessBuilder( command ).start();
		return true;
	}
}
