package trader.common.document;

/**
 * A length limited document of a number that must lie between a minimum and a maximum: text
 * that can no longer reach the range is refused as it is typed. Empty text is taken, so a field can be cleared.
 */
public class NumericRangeDocument extends LimitedDocument
{
	private final double min;
	private final double max;

	public NumericRangeDocument( int maxLength, boolean requireHash, boolean requireNumeric, double min, double max )
	{
		super( maxLength, requireHash, requireNumeric, true );
		this.min = min;
		this.max = max;
	}

	public double getMin()
	{
		return min;
	}

	public double getMax()
	{
		return max;
	}

	@Override
	protected boolean accepts( String text )
	{
		return super.accepts( text ) && isWithinRange( text.startsWith( "#" ) ? text.substring( 1 ) : text );
	}

	/**
	 * True when the text is empty, the start of a number ("-", "."), or a number that further digits
	 * can still bring within the range.
	 */
	protected boolean isWithinRange( String proposed )
	{
		String trimmed = proposed == null ? "" : proposed.trim();
		if ( trimmed.isEmpty() || "-".equals( trimmed ) || ".".equals( trimmed ) || "-.".equals( trimmed ) )
		{
			return true;
		}
		try
		{
			double value = Double.parseDouble( trimmed );
			return trimmed.startsWith( "-" ) ? value >= min : value <= max;
		}
		catch ( NumberFormatException e )
		{
			return false;
		}
	}
}
