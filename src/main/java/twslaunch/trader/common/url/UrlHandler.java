package twslaunch.trader.common.url;

import java.awt.Component;

import javax.swing.JOptionPane;

import twslaunch.trader.common.ExternalBrowser;

/**
 * Help pages the application opens in the web browser. Each is known by the key its address is
 * registered under in the UrlRegistry.
 */
public enum UrlHandler
{
	/** Help for logging in with a QR code. */
	QR_HELP( "QrCodeHelp" );

	private final String key;

	UrlHandler( String key )
	{
		this.key = key;
	}

	/** The page's address, or null when none is registered. */
	public String getUrl()
	{
		return UrlRegistry.INSTANCE.getUrl( key );
	}

	/** Opens the page in the browser; tells the user, over the component, when it cannot be opened. */
	public void open( Component parent )
	{
		String url = getUrl();
		if ( !ExternalBrowser.open( url ) )
		{
			JOptionPane.showMessageDialog( parent, url == null ? "The help page is not available." : url,
					"Help", JOptionPane.INFORMATION_MESSAGE );
		}
	}
}
