package trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A {@link LimitedDocument} that cuts typed or pasted text to the room that is left instead of
 * refusing it as a whole, so pasting a long value keeps its first characters.
 */
public class MaxLengthDocument extends LimitedDocument
{
	/** Length used by {@link #create()}: enough for exchange and other short codes. */
	public static final int DEFAULT_MAX_LENGTH = 32;

	public MaxLengthDocument( int maxLength, boolean requireHash, boolean requireNumeric, boolean allowEmptyString )
	{
		super( maxLength, requireHash, requireNumeric, allowEmptyString );
	}

	/** A document of {@link #DEFAULT_MAX_LENGTH} characters of any kind that may be empty. */
	public static MaxLengthDocument create()
	{
		return new MaxLengthDocument( DEFAULT_MAX_LENGTH, false, false, true );
	}

	@Override
	public void insertString( int offset, String text, AttributeSet attributes ) throws BadLocationException
	{
		if ( text == null || text.isEmpty() )
		{
			return;
		}
		int room = getMaxLength() - getLength();
		if ( room <= 0 )
		{
			return;
		}
		super.insertString( offset, text.length() > room ? text.substring( 0, room ) : text, attributes );
	}
}
