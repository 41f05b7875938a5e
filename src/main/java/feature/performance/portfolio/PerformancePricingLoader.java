package feature.performance.portfolio;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads the prices of a performance model's portfolio: the portfolio asks for the market data of
 * its contracts again. Pages run it when they reload.
 */
public class PerformancePricingLoader implements Runnable {
    private static final Logger LOG = LogManager.getLogger(PerformancePricingLoader.class);

    private final PerformancePageFactory factory;
    private final PerformancePortfolioModel model;
    private volatile long lastLoad;

    public PerformancePricingLoader(PerformancePageFactory factory, PerformancePortfolioModel model) {
        this.factory = factory;
        this.model = model;
    }

    @Override
    public void run() {
        PortfolioShortfall portfolio = model.getPortfolio();
        if (portfolio.isEmpty()) {
            return;
        }
        lastLoad = System.currentTimeMillis();
        LOG.debug("Loading prices of {} for {}", portfolio.getName(), factory);
        portfolio.refresh();
    }

    /** When prices were last asked for; 0 before the first load. */
    public long getLastLoad() {
        return lastLoad;
    }
}
