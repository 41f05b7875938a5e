package solleza;

/**
 * The historical data of a chart: it follows the chart's events, so a permission granted for
 * historical data can load it again.
 */
public interface HistoricalData extends ChartEventListener {
}
