package rallero;

/**
 * A request sent to a market data service; the service's answers are matched to it by its id.
 */
public interface MarketDataRequest {

    /** The id the service's answers carry. */
    String getRequestId();
}
