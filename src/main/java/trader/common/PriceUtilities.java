package trader.common;

/** Kinds shared by the price calculations. */
public final class PriceUtilities
{
	private PriceUtilities()
	{
	}

	/** Which market data a price calculation may use. */
	public enum PriceFetchStrategy
	{
		/** Live data only; no price without it. */
		USE_REALTIME_DATA_ONLY,
		/** Live data, else delayed or frozen data. */
		USE_REALTIME_DELAYED_OR_FROZEN,
		/** The price that fills fastest: the far side of the spread. */
		AGGRESSIVE_STRATEGY
	}
}
