package com.ib.chart.spreadanalyzer.business;

import sollerex.PricescanControlIf;

/**
 * Decides what happens to a running pricescan when a new spread analyzer request is made.
 */
public interface RequestController {

	/** Makes the request the current one; control is the handle of the pricescan it started. */
	void register(SpreadAnalyzerRequest request, PricescanControlIf control);
}
