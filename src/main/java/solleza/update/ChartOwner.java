package solleza.update;

import solleza.data.ChartData;

/**
 * Receiver of the data of one chart source: it takes the bars and is told when the historical
 * part has been delivered. Its names label the log lines of the updates feeding it.
 */
public interface ChartOwner {

	/** The name of the window or component owning the chart. */
	String getOwnerName();

	/** The name of the chart. */
	String getChartName();

	/** The name of the data source feeding the chart. */
	String getSourceName();

	/** Takes one bar or tick of data. */
	void onData(ChartData data);

	/** All historical data has been delivered. */
	void onHistoryEnd();
}
