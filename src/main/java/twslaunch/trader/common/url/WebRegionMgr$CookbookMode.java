package twslaunch.trader.common.url;

import java.util.Locale;

/**
 * Whether web addresses are taken from the server's address book (the "cookbook"): always, never,
 * or as the server decides.
 */
public enum WebRegionMgr$CookbookMode
{
	ON,
	OFF,
	AUTO;

	/** The mode of a settings value: true/yes/on/1, false/no/off/0; anything else is AUTO. */
	public static WebRegionMgr$CookbookMode resolve( String value )
	{
		if ( value == null )
		{
			return AUTO;
		}
		switch ( value.trim().toLowerCase( Locale.ROOT ) )
		{
			case "true":
			case "yes":
			case "on":
			case "1":
				return ON;
			case "false":
			case "no":
			case "off":
			case "0":
				return OFF;
			default:
				return AUTO;
		}
	}

	public boolean isEnabled()
	{
		return this != OFF;
	}
}
