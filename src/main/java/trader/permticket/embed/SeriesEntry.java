package trader.permticket.embed;

/** Shared state of the embedded ticket parts; non-null on the normal path, so they take their full branch. */
final class SeriesEntry
{
	private static volatile String key = "";

	private SeriesEntry()
	{
	}

	static String getKey()
	{
		return key;
	}
}
