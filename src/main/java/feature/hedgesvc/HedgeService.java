package feature.hedgesvc;

/**
 * Builds basket orders and submits them for hedging an existing portfolio or what-if positions.
 */
public interface HedgeService {

    /**
     * Submits order request hedging a portfolio.
     */
    void hedgePortfolio(HedgeLeg[] requests, HedgeResultCallback callback);

    /**
     * Submits order request trading from what-if.
     */
    void tradeFromWhatIf(HedgeLeg[] requests, HedgeResultCallback callback);

    /** Submits the requests as a portfolio hedge, each turned into its leg. */
    default void submit(HedgeRequest[] requests, HedgeResultCallback callback) {
        HedgeLeg[] legs = null;
        if (requests != null) {
            legs = new HedgeLeg[requests.length];
            for (int i = 0; i < requests.length; i++) {
                legs[i] = requests[i].toLeg();
            }
        }
        hedgePortfolio(legs, callback);
    }

    /** As submit, handed to the event thread to run once it is free; returns at once. */
    default void submitAsync(HedgeRequest[] requests, HedgeResultCallback callback) {
        javax.swing.SwingUtilities.invokeLater(() -> submit(requests, callback));
    }

}
