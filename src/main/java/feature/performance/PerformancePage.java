package feature.performance;

import feature.performance.portfolio.PerformancePortfolioModel;

/**
 * A page of the performance window: the model it shows.
 */
public interface PerformancePage {

    PerformancePortfolioModel getPortfolioModel();
}
