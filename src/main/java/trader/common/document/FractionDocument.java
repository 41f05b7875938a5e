package trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A price typed as a decimal ("12.25") or with a fraction ("12 1/4", "1/4", "-3 1/8"). Only
 * digits, a leading minus, '.', '/' and spaces can be typed.
 */
public class FractionDocument extends PlainDocument
{
	private static final long serialVersionUID = 1L;

	@Override
	public void insertString( int offset, String text, AttributeSet attributes ) throws BadLocationException
	{
		if ( text == null )
		{
			return;
		}
		for ( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			if ( !Character.isDigit( c ) && c != '.' && c != '/' && c != ' ' && c != '-' )
			{
				return;
			}
		}
		super.insertString( offset, text, attributes );
	}

	/** Whether the text is a decimal or fractional number. */
	public static boolean isValid( String text )
	{
		return parseValue( text ) != Double.MAX_VALUE;
	}

	/** The value of the text, or Double.MAX_VALUE when it is not a number. */
	public static double parseValue( String text )
	{
		if ( text == null || text.trim().isEmpty() )
		{
			return Double.MAX_VALUE;
		}
		String s = text.trim();
		boolean negative = s.startsWith( "-" );
		if ( negative )
		{
			s = s.substring( 1 ).trim();
		}
		try
		{
			double value;
			int slash = s.indexOf( '/' );
			if ( slash < 0 )
			{
				value = Double.parseDouble( s );
			}
			else
			{
				String whole = "";
				String fraction = s;
				int space = s.lastIndexOf( ' ', slash );
				if ( space >= 0 )
				{
					whole = s.substring( 0, space ).trim();
					fraction = s.substring( space + 1 ).trim();
				}
				slash = fraction.indexOf( '/' );
				double numerator = Double.parseDouble( fraction.substring( 0, slash ).trim() );
				double denominator = Double.parseDouble( fraction.substring( slash + 1 ).trim() );
				if ( denominator == 0 )
				{
					return Double.MAX_VALUE;
				}
				value = ( whole.isEmpty() ? 0 : Long.parseLong( whole ) ) + numerator / denominator;
			}
			return negative ? -value : value;
		}
		catch ( NumberFormatException | IndexOutOfBoundsException e )
		{
			return Double.MAX_VALUE;
		}
	}
}
