package jconnection.service;

import app.marketdata.MarketDataType;

/**
 * Rule for finding the farm path of a request whose exchange may be served by an aggregated
 * service: which data service to search and which stored keys serve the requested one.
 */
public interface ServicePathRule {

	/** The data service whose paths are searched for a request of the data type. */
	DataService getDataService(DataService requested, MarketDataType marketDataType);

	/** True when the stored key serves the requested key. */
	boolean matches(ExchangeKey requested, ExchangeKey stored);
}
