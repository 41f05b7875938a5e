package trader.common.document;

import java.util.Locale;

/**
 * Reads numbers typed in a short form: grouping commas and spaces are ignored and a trailing
 * K, M, B or T multiplies by a thousand, million, billion or trillion, so "1.5M" is 1500000.
 */
public final class ValueParser
{
	private ValueParser()
	{
	}

	/** The number of the text; throws NumberFormatException when the text holds none. */
	public static double toDouble( String text )
	{
		if ( text == null )
		{
			throw new NumberFormatException( "No number" );
		}
		String t = text.replace( ",", "" ).replace( " ", "" ).trim().toUpperCase( Locale.US );
		if ( t.isEmpty() )
		{
			throw new NumberFormatException( "No number" );
		}
		double factor = 1;
		switch ( t.charAt( t.length() - 1 ) )
		{
			case 'K':
				factor = 1e3;
				break;
			case 'M':
				factor = 1e6;
				break;
			case 'B':
				factor = 1e9;
				break;
			case 'T':
				factor = 1e12;
				break;
			default:
				break;
		}
		if ( factor != 1 )
		{
			t = t.substring( 0, t.length() - 1 );
		}
		return Double.parseDouble( t ) * factor;
	}
}
