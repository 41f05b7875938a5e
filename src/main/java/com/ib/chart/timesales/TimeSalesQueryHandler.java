package com.ib.chart.timesales;

import feature.timesales.TimeSalesUpdate;

import solleza.xml.TimeSalesQuery;
import solleza.xml.ResultSet;

/**
 * Receives what the time and sales queries of a subscription return: the records of each answer,
 * contract status and time and sales updates, the progress of the queries, and when they are all
 * back or have timed out.
 */
public interface TimeSalesQueryHandler {

	/**
	 * A record of an answer.
	 *
	 * @param record the query the record answers; its key names the subscription
	 * @param result the rows of the answer
	 */
	void dispatchRecord(TimeSalesQuery record, ResultSet result);

	/** The trading status of the contract changed; forced updates are applied even when unchanged. */
	void onStatusUpdate(ContractStatusColumn update, boolean forcedUpdate);

	/** New time and sales rows arrived; forced updates are applied even when unchanged. */
	void onTimeSalesUpdate(TimeSalesUpdate update, boolean forcedUpdate);

	/** Every query of the subscription has returned. */
	void onAllQueryReturned();

	/**
	 * The query has loaded data up to the time.
	 *
	 * @param queryId      id of the query
	 * @param timeInMillis time reached, in milliseconds
	 */
	void onQueryProgress(long queryId, long timeInMillis);

	/** Drops what was received so far, before the queries are sent again. */
	void reset();

	/**
	 * The server did not answer in time.
	 *
	 * @param currentTime when the wait ran out, in milliseconds
	 */
	void onTimeout(long currentTime);
}
