package trader.common.document;

/**
 * Text of a price or size entered in an editable combo: a number of any length, with or without
 * a sign and with or without decimals as chosen, that may be left empty.
 */
public class PriceSizeDocument extends NumericDocument
{
	private static final long serialVersionUID = 1L;

	public PriceSizeDocument( boolean negativeAllowed, boolean integerOnly )
	{
		super( negativeAllowed, integerOnly );
	}
}
