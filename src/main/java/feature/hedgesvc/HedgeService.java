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

}
