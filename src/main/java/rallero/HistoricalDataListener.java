package rallero;

/**
 * A receiver of historical data (bars or time and sales) that wants to be told as the loader
 * delivers them; the loader hands the data to it in the order the server sends them.
 */
public interface HistoricalDataListener {
}
