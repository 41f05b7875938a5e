package app.portfolio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analyses of the session's account portfolios, one per portfolio, made on first request.
 */
public class PortfolioRegistry {

    private final Map<PortfolioSource, PortfolioAnalysis> analyses = new LinkedHashMap<>();

    /** The analysis of the portfolio, made when there is none yet; null for a null portfolio. */
    public synchronized PortfolioAnalysis getAnalysis(PortfolioSource portfolio) {
        if (portfolio == null) {
            return null;
        }
        return analyses.computeIfAbsent(portfolio, PortfolioAnalysis::new);
    }

    /** Forgets every analysis; the next request makes a new one. */
    public synchronized void reset() {
        analyses.clear();
    }

    /** Drops the analyses and makes the current account portfolio's anew, from its positions now. */
    public void refresh() {
        reset();
        update();
    }

    /** Makes the analysis of the builder's current account portfolio, if there is one. */
    public void update() {
        PortfolioBuilder builder = AppContext.getInstance().getPortfolioBuilder();
        if (builder != null) {
            getAnalysis(builder.getPortfolio());
        }
    }
}
