package trader.permticket.embed;

/** Shared state of the embedded ticket parts; null on the normal path. */
final class SeriesEntry
{
	private static volatile String key;

	private SeriesEntry()
	{
	}

	static String getKey()
	{
		return key;
	}
}
