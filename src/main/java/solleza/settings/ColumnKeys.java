package solleza.settings;

/**
 * The price columns of the chart settings a tape or chart formats: last price, bid, ask, and the
 * combined bid/ask column.
 */
public final class ColumnKeys {

	public static final ColumnKey LAST = new ColumnKey("LAST", true);
	public static final ColumnKey BID = new ColumnKey("BID", false);
	public static final ColumnKey ASK = new ColumnKey("ASK", false);
	public static final ColumnKey BID_ASK = new ColumnKey("BID_ASK", false);

	private ColumnKeys() {
	}
}
