package com.ib.chart.spreadanalyzer.business;

/**
 * Keys under which the spread analyzer holds market data subscriptions of a contract; the
 * contract stays subscribed on behalf of a key once it has been asked for.
 */
enum AccessMarkerB {
	/** The underlying whose price the spread calculation uses. */
	UNDERLYING
}
