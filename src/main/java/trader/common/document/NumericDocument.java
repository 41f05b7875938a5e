/*
 * Keeps a Swing text model holding a number, or the start of one, as the user types. insertString
 * and remove each build the text that would result from the edit and apply the edit only if that
 * text passes. Insertions are judged by accepts, which checks length, characters, digits after the
 * point and, optionally, the int range. Removals are checked only against the empty rule. Partial
 * inputs such as "-", "." or "-." pass accepts, so typing can go through them.
 */
package trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text that stays a number while typed: digits, a leading minus where negatives are allowed and
 * one decimal point unless the number is whole, up to a maximum length.
 */
public class NumericDocument extends PlainDocument implements FieldDocument
{
	private int maxLength;
	private boolean negativeAllowed;
	private final boolean integerOnly;
	private final boolean emptyAllowed;
	/**
	 * Used by accepts only when integerOnly is also true; it has no effect on decimal documents.
	 */
	private boolean checkRange;
	/**
	 * Integer.MAX_VALUE means any number of digits may follow the point.
	 */
	private int maxDecimals = Integer.MAX_VALUE;

	public NumericDocument( int maxLength, boolean negativeAllowed, boolean integerOnly, boolean emptyAllowed )
	{
		this.maxLength = maxLength;
		this.negativeAllowed = negativeAllowed;
		this.integerOnly = integerOnly;
		this.emptyAllowed = emptyAllowed;
	}

	public NumericDocument( int maxLength, boolean negativeAllowed )
	{
		this( maxLength, negativeAllowed, false, true );
	}

	public NumericDocument( boolean negativeAllowed, boolean integerOnly )
	{
		this( Integer.MAX_VALUE, negativeAllowed, integerOnly, true );
	}

	public void setNegativeAllowed( boolean negativeAllowed )
	{
		this.negativeAllowed = negativeAllowed;
	}

	public boolean isNegativeAllowed()
	{
		return negativeAllowed;
	}

	public boolean isIntegerOnly()
	{
		return integerOnly;
	}

	public boolean isEmptyAllowed()
	{
		return emptyAllowed;
	}

	/** Limits the digits after the decimal point. */
	public void setMaxDecimals( int maxDecimals )
	{
		this.maxDecimals = maxDecimals;
	}

	/** When set, a whole number must also fit an int. */
	public void setCheckRange( boolean checkRange )
	{
		this.checkRange = checkRange;
	}

	@Override
	public void setLimit( int limit )
	{
		// Only later insertions are checked against the new limit; text already longer than it is
		// left as it is.
		maxLength = limit;
	}

	@Override
	public void insertString( int offset, String text, AttributeSet attributes ) throws BadLocationException
	{
		if ( text == null || text.isEmpty() )
		{
			return;
		}
		// The offset must lie within 0..getLength() for the substrings below; the whole resulting
		// text, not just the inserted piece, is what accepts judges.
		String current = getText( 0, getLength() );
		String result = current.substring( 0, offset ) + text + current.substring( offset );
		if ( accepts( result ) )
		{
			super.insertString( offset, text, attributes );
		}
	}

	@Override
	public void remove( int offset, int length ) throws BadLocationException
	{
		String current = getText( 0, getLength() );
		String result = current.substring( 0, offset ) + current.substring( offset + length );
		// The whole removal is ignored rather than shortened; for example, deleting the only
		// character of "5" leaves "5" when empty text is not allowed.
		if ( result.isEmpty() && !emptyAllowed )
		{
			return;
		}
		super.remove( offset, length );
	}

	/** Whether the text is a number, or the start of one, this document takes. */
	public boolean accepts( String text )
	{
		// This check comes first, so text over the limit is refused before its characters are
		// looked at.
		if ( text.length() > maxLength )
		{
			return false;
		}
		boolean hasPoint = false;
		for ( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			if ( c == '-' )
			{
				// A minus after the first character fails, so "5-" is refused even where negatives
				// are allowed.
				if ( i != 0 || !negativeAllowed )
				{
					return false;
				}
			}
			else if ( c == '.' )
			{
				if ( hasPoint || integerOnly )
				{
					return false;
				}
				hasPoint = true;
			}
			else if ( !Character.isDigit( c ) )
			{
				return false;
			}
		}
		int point = text.indexOf( '.' );
		// This counts the characters after the point; for example, with maxDecimals 2, "1.234" has
		// its point at 1, and 5 - 1 - 1 = 3 > 2, so it is refused.
		if ( point >= 0 && text.length() - point - 1 > maxDecimals )
		{
			return false;
		}
		// Empty text and a lone "-" are skipped because they would fail parseInt while still being
		// valid starts; "2147483648" fails parseInt and is refused.
		if ( checkRange && integerOnly && !text.isEmpty() && !"-".equals( text ) )
		{
			try
			{
				Integer.parseInt( text );
			}
			catch ( NumberFormatException e )
			{
				return false;
			}
		}
		return true;
	}
}
