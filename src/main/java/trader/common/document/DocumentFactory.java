package trader.common.document;

import twslaunch.trader.common.document.KissChangeDocument;

/** Documents for the numeric editors of table cells and fields. */
public final class DocumentFactory
{
	private DocumentFactory()
	{
	}

	/** A number with at most the given decimals, negative only if allowed. */
	public static NumericDocument create( int maxDecimals, boolean negativeAllowed )
	{
		NumericDocument document = new NumericDocument( Integer.MAX_VALUE, negativeAllowed, maxDecimals == 0, true );
		document.setMaxDecimals( maxDecimals );
		return document;
	}

	public static NumericDocument createDocument( int maxDecimals, boolean negativeAllowed )
	{
		return create( maxDecimals, negativeAllowed );
	}

	/** An observable text document for a combo editor, editable until told otherwise. */
	public static KissChangeDocument newDocument()
	{
		return new KissChangeDocument();
	}

	/** A positive whole number. */
	public static NumericDocument numberDocument()
	{
		return new NumericDocument( false, true );
	}
}
