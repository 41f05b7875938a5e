package trader.common.document;

/**
 * Text of a number of limited length: digits only, with a decimal point and a leading minus
 * where they are allowed.
 */
public class NumericInputVerifier extends LimitedDocument
{
	private final boolean allowDecimal;
	private final boolean allowNegative;

	public NumericInputVerifier( int maxLength, boolean allowDecimal, boolean allowNegative )
	{
		super( maxLength, false, true, true );
		this.allowDecimal = allowDecimal;
		this.allowNegative = allowNegative;
	}

	@Override
	protected boolean accepts( String text )
	{
		if ( !allowDecimal && text.indexOf( '.' ) >= 0 )
		{
			return false;
		}
		if ( !allowNegative && text.indexOf( '-' ) >= 0 )
		{
			return false;
		}
		return super.accepts( text );
	}
}
