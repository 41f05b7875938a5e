package trader.common.document;

/** A number while typed: negative only if allowed, with decimals only if allowed. */
public class NumberDocument extends NumericDocument
{
	public NumberDocument( boolean negativeAllowed )
	{
		this( negativeAllowed, false );
	}

	public NumberDocument( boolean negativeAllowed, boolean decimalsAllowed )
	{
		super( Integer.MAX_VALUE, negativeAllowed, !decimalsAllowed, true );
	}
}
