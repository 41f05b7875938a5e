package trader.common.document;

import twslaunch.trader.common.document.FilteredDocument;

/** A limited document offered as a filtered document, e.g. for fields of a fixed length. */
public class LengthLimitedDocument extends LimitedDocument implements FilteredDocument {
	private static final long serialVersionUID = 1L;

	public LengthLimitedDocument( int maxLength, boolean requireHash, boolean requireNumeric, boolean allowEmptyString )
	{
		super( maxLength, requireHash, requireNumeric, allowEmptyString );
	}
}
