package trader.common;

import java.awt.Desktop;
import java.net.URI;
import java.util.Locale;

import ji18n.Language;

/**
 * The part of the application a window or tab belongs to. It names the help topic the window
 * opens and the text shown for it.
 */
public class AppMode
{
	/** System property holding the base address of the help pages; the topic name is appended. */
	public static final String HELP_URL_PROPERTY = "trader.help.url";

	public static final AppMode ACTION = new AppMode( "ACTION" );
	public static final AppMode ALERT = new AppMode( "ALERT" );
	public static final AppMode ALTERNATE = new AppMode( "ALTERNATE" );
	public static final AppMode BUTTONS_WINDOW = new AppMode( "BUTTONS_WINDOW" );
	public static final AppMode COMPLETED_ORDERS = new AppMode( "COMPLETED_ORDERS" );
	public static final AppMode CONFIGURE = new AppMode( "CONFIGURE" );
	public static final AppMode CONFIRM = new AppMode( "CONFIRM" );
	public static final AppMode DEFAULT = new AppMode( "DEFAULT" );
	public static final AppMode FINANCIAL = new AppMode( "FINANCIAL" );
	public static final AppMode FUNDAMENTALS = new AppMode( "FUNDAMENTALS" );
	public static final AppMode MESSAGES = new AppMode( "MESSAGES" );
	public static final AppMode MODELS = new AppMode( "MODELS" );
	public static final AppMode ORDER_TYPE_NAME = new AppMode( "ORDER_TYPE_NAME" );
	public static final AppMode PORTFOLIO = new AppMode( "PORTFOLIO" );
	public static final AppMode QUESTIONS = new AppMode( "QUESTIONS" );
	public static final AppMode QUOTE_DETAILS = new AppMode( "QUOTE_DETAILS" );
	public static final AppMode RESTRICTED = new AppMode( "RESTRICTED" );
	public static final AppMode SCALE_TRADER = new AppMode( "SCALE_TRADER" );
	public static final AppMode SCANNER = new AppMode( "SCANNER" );
	public static final AppMode SHORTABLE_DESCRIPTION = new AppMode( "SHORTABLE_DESCRIPTION" );
	public static final AppMode SLB = new AppMode( "SLB" );
	public static final AppMode STANDARD = new AppMode( "STANDARD" );
	public static final AppMode STATUS = new AppMode( "STATUS" );
	public static final AppMode VOLATILITY_LAB = new AppMode( "VOLATILITY_LAB" );
	/** Mode of the charting defaults. */
	public static final AppMode g = new AppMode( "CHARTS" );

	private final String name;

	public AppMode( String name )
	{
		this.name = name;
	}

	protected AppMode()
	{
		this.name = getClass().getSimpleName();
	}

	public String getName()
	{
		return name;
	}

	/** The window group the windows of this mode are linked in; null while they are not linked. */
	private volatile belvalio.WindowGroup group;

	public belvalio.WindowGroup getGroup()
	{
		return group;
	}

	public void setGroup( belvalio.WindowGroup group )
	{
		this.group = group;
	}

	/** Text key of the mode: ORDER_TYPE_NAME gives Order_Type_Name. */
	public String getKey()
	{
		StringBuilder key = new StringBuilder();
		for ( String word : name.split( "_" ) )
		{
			if ( key.length() > 0 )
			{
				key.append( '_' );
			}
			key.append( word.isEmpty() ? word : word.charAt( 0 ) + word.substring( 1 ).toLowerCase( Locale.ROOT ) );
		}
		return key.toString();
	}

	public String getText()
	{
		return Language.get( getKey() );
	}

	public String getLabel()
	{
		return getText();
	}

	/** The help page of the mode, under the configured help address. */
	public URI getHelpUri()
	{
		String base = System.getProperty( HELP_URL_PROPERTY );
		return base == null || base.isEmpty() ? null : URI.create( base + getKey() );
	}

	/** Opens the help page of the mode in the browser, where a help address is configured. */
	public boolean invoke()
	{
		URI uri = getHelpUri();
		if ( uri == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
		{
			return false;
		}
		try
		{
			Desktop.getDesktop().browse( uri );
			return true;
		}
		catch ( java.io.IOException e )
		{
			return false;
		}
	}

	@Override
	public String toString()
	{
		return name;
	}
}
