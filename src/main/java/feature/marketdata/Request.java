package feature.marketdata;

/**
 * A caller's side of a market data or news request: told when the request fails.
 */
public interface Request {

	/** The request failed with the error text. */
	void onError(String error);
}
