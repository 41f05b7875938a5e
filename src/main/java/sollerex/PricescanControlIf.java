package sollerex;

/**
 * Control of a running price scan request: its state and the means to cancel it.
 */
public interface PricescanControlIf {

	/** Life cycle of a price scan request. */
	enum RequestState {
		Init,
		Constructed,
		/** The price scans of the positions are being collected. */
		PscanCollection,
		/** The collected scans are being aggregated. */
		Aggregation,
		Done,
		Canceled,
		Failed
	}

	RequestState getState();

	/** Cancels the request; its response is told unless it already finished. */
	void cancelRequest();
}
