package sollerex;

import java.util.function.Supplier;

import zentalix.PscanTransporterITF;

/**
 * The price scan services of a session: single and aggregated price scans, each answered
 * through its response and controlled through the returned handle.
 */
public interface PricescanServicesIf {

	/** Starts a price scan aggregated over several positions. */
	PricescanControlIf getAggregatedPricescan(AggregatedPricescanRequestIf request, AggregatedPricescanResponseIf response);

	/** Starts a price scan of one request. */
	PricescanControlIf getPricescan(PricescanRequestIf request, PricescanResponseIf response);

	/** Stops the services; requests made afterwards are not run. */
	void destroy();

	/**
	 * New services that run their requests one after the other on a thread of the group, asking
	 * the price scans through the transporter the supplier gives.
	 */
	static PricescanServicesIf create(Supplier<PscanTransporterITF> transporters, ThreadGroup group) {
		return new TaskScheduler(transporters, group);
	}
}
