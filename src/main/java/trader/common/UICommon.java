package trader.common;

/** Kinds shared by the trading panels. */
public final class UICommon
{
	private UICommon()
	{
	}

	/** A font size step relative to the panel's base font. */
	public enum ScaleDeviation
	{
		MINUS_TWO( -2 ), MINUS_ONE( -1 ), PLUS_TWO( 2 );

		private final int points;

		ScaleDeviation( int points )
		{
			this.points = points;
		}

		/** Points to add to the base size. */
		public int getPoints()
		{
			return points;
		}
	}

	/** The price updates a blotter applies to its orders. */
	public enum Actions
	{
	}
}
