package trader.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document of a form's text field: plain text whose length can be limited. Panels find the
 * fields that have one and bind each field to its own document.
 */
public class FieldDocument extends PlainDocument implements trader.common.document.FieldDocument
{
	private static final long serialVersionUID = 1L;

	private int limit;

	/** A document of unlimited length. */
	public FieldDocument()
	{
		this( Integer.MAX_VALUE );
	}

	public FieldDocument( int limit )
	{
		this.limit = limit <= 0 ? Integer.MAX_VALUE : limit;
	}

	@Override
	public void setLimit( int limit )
	{
		this.limit = limit <= 0 ? Integer.MAX_VALUE : limit;
	}

	public int getLimit()
	{
		return limit;
	}

	/** Inserts the text, cut to what still fits under the limit. */
	@Override
	public void insertString( int offset, String text, AttributeSet attributes ) throws BadLocationException
	{
		if ( text == null )
		{
			return;
		}
		int room = limit - getLength();
		if ( room <= 0 )
		{
			return;
		}
		super.insertString( offset, text.length() > room ? text.substring( 0, room ) : text, attributes );
	}
}
