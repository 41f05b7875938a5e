package trader.common.document;

/** Reads numbers typed by the user. */
public final class NumberParser
{
	private NumberParser()
	{
	}

	/**
	 * The number in the text: surrounding blanks and ',' group separators are ignored, and a
	 * trailing 'K' or 'M' multiplies by a thousand or a million.
	 *
	 * @throws NumberFormatException when the text is blank or not a number
	 */
	public static double parseDouble( String text )
	{
		if ( text == null )
		{
			throw new NumberFormatException( "null" );
		}
		String s = text.trim().replace( ",", "" );
		double factor = 1;
		if ( s.endsWith( "K" ) || s.endsWith( "k" ) )
		{
			factor = 1e3;
			s = s.substring( 0, s.length() - 1 ).trim();
		}
		else if ( s.endsWith( "M" ) || s.endsWith( "m" ) )
		{
			factor = 1e6;
			s = s.substring( 0, s.length() - 1 ).trim();
		}
		if ( s.isEmpty() )
		{
			throw new NumberFormatException( "empty: \"" + text + "\"" );
		}
		return Double.parseDouble( s ) * factor;
	}
}
