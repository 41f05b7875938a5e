package trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text of limited length. It may be held to a set of characters (with separators between the
 * parts), to a number, or to a leading '#' that the document puts in itself; and it may refuse
 * to become empty.
 */
public class LimitedDocument extends twslaunch.trader.common.document.JtsDocument
{
	private final int maxLength;
	private final boolean requireHash;
	private final boolean requireNumeric;
	private final boolean allowEmptyString;
	private final String allowedChars;
	private final String separators;

	public LimitedDocument( int maxLength, boolean requireHash, boolean requireNumeric, boolean allowEmptyString )
	{
		this( maxLength, requireHash, requireNumeric, allowEmptyString, null, null );
	}

	/** Text of the allowed characters, parts split by the separators. */
	public LimitedDocument( int maxLength, boolean requireHash, String allowedChars, char[] separators )
	{
		this( maxLength, requireHash, false, true, allowedChars, separators == null ? null : new String( separators ) );
	}

	private LimitedDocument( int maxLength, boolean requireHash, boolean requireNumeric, boolean allowEmptyString, String allowedChars,
		String separators )
	{
		this.maxLength = maxLength;
		this.requireHash = requireHash;
		this.requireNumeric = requireNumeric;
		this.allowEmptyString = allowEmptyString;
		this.allowedChars = allowedChars;
		this.separators = separators;
	}

	public int getMaxLength()
	{
		return maxLength;
	}

	private boolean strict;

	private boolean replacing;

	/** Strict numeric documents take only whole numbers, not the start of one such as "-" or ".". */
	public void setStrict( boolean strict )
	{
		this.strict = strict;
	}

	@Override
	public void insertString( int offset, String text, AttributeSet attributes ) throws BadLocationException
	{
		if ( text == null || text.isEmpty() )
		{
			return;
		}
		String insert = text;
		if ( requireHash && offset == 0 && getLength() == 0 && insert.charAt( 0 ) != '#' )
		{
			insert = "#" + insert;
		}
		String current = getText( 0, getLength() );
		String result = current.substring( 0, offset ) + insert + current.substring( offset );
		if ( accepts( result ) )
		{
			super.insertString( offset, insert, attributes );
		}
	}

	@Override
	public void replace( int offset, int length, String text, AttributeSet attrs ) throws BadLocationException
	{
		String current = getText( 0, getLength() );
		replacing = text != null && !text.isEmpty();
		try
		{
			super.replace( offset, length, text, attrs );
		}
		finally
		{
			replacing = false;
		}
		if ( !allowEmptyString && getLength() == 0 && !current.isEmpty() )
		{
			super.insertString( 0, current, attrs );
		}
	}

	@Override
	public void remove( int offset, int length ) throws BadLocationException
	{
		if ( !allowEmptyString && !replacing && length >= getLength() )
		{
			return;
		}
		super.remove( offset, length );
	}

	/** Whether the document takes the text as its whole content. */
	protected boolean accepts( String text )
	{
		// A maximum length of 0 or less sets no limit.
		if ( maxLength > 0 && text.length() > maxLength )
		{
			return false;
		}
		String body = requireHash && text.startsWith( "#" ) ? text.substring( 1 ) : text;
		for ( char c : body.toCharArray() )
		{
			boolean separator = separators != null && separators.indexOf( c ) >= 0;
			if ( !separator && allowedChars != null && allowedChars.indexOf( c ) < 0 )
			{
				return false;
			}
		}
		if ( requireNumeric && strict )
		{
			return body.isEmpty() ? allowEmptyString : isNumber( body );
		}
		return !requireNumeric || isNumberStart( body );
	}

	private static boolean isNumber( String text )
	{
		try
		{
			Double.parseDouble( text );
			return text.chars().noneMatch( Character::isLetter );
		}
		catch ( NumberFormatException e )
		{
			return false;
		}
	}

	/** Whether the text is a number or the start of one while typed. */
	private static boolean isNumberStart( String text )
	{
		if ( text.isEmpty() || "-".equals( text ) || ".".equals( text ) || "-.".equals( text ) )
		{
			return true;
		}
		try
		{
			Double.parseDouble( text.endsWith( "." ) ? text + "0" : text );
			return text.chars().noneMatch( Character::isLetter );
		}
		catch ( NumberFormatException e )
		{
			return false;
		}
	}
}
