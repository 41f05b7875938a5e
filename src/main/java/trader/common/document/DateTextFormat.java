package trader.common.document;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A date typed as year, month and day ("20240131", "2024-01-31", "01/31/2024") or as year and
 * month only ("202401", "2024-01", "01/2024"). Only digits, '-' and '/' can be typed.
 */
public class DateTextFormat extends PlainDocument
{
	private static final long serialVersionUID = 1L;

	private static final String[] DAY_PATTERNS = { "yyyyMMdd", "yyyy-MM-dd", "MM/dd/yyyy" };
	private static final String[] MONTH_PATTERNS = { "yyyyMM", "yyyy-MM", "MM/yyyy" };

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
			if ( !Character.isDigit( c ) && c != '-' && c != '/' )
			{
				return;
			}
		}
		super.insertString( offset, text, attributes );
	}

	/** Whether the text is a date in one of the accepted forms. */
	public static boolean isValidDate( String text )
	{
		return parse( text, DAY_PATTERNS ) != null || parse( text, MONTH_PATTERNS ) != null;
	}

	/** Whether the text names a day, not just a month. */
	public static boolean hasDay( String text )
	{
		return parse( text, DAY_PATTERNS ) != null;
	}

	/**
	 * The date of the text; a month alone gives its first day.
	 *
	 * @throws IllegalArgumentException when the text is not a date
	 */
	public static Date toDate( String text )
	{
		Date date = parse( text, DAY_PATTERNS );
		if ( date == null )
		{
			date = parse( text, MONTH_PATTERNS );
		}
		if ( date == null )
		{
			throw new IllegalArgumentException( "Not a date: " + text );
		}
		return date;
	}

	private static Date parse( String text, String[] patterns )
	{
		if ( text == null )
		{
			return null;
		}
		String s = text.trim();
		for ( String pattern : patterns )
		{
			if ( s.length() != pattern.length() )
			{
				continue;
			}
			SimpleDateFormat format = new SimpleDateFormat( pattern );
			format.setLenient( false );
			try
			{
				return format.parse( s );
			}
			catch ( ParseException e )
			{
				// try the next form
			}
		}
		return null;
	}
}
