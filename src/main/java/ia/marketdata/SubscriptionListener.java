package ia.marketdata;

/**
 * Hears the market data of a shared contract subscription.
 */
public interface SubscriptionListener {

	/** New market data arrived; the hub's getLastData holds it. */
	void onUpdate(SubscriptionHub hub);
}
