package feature.performance.portfolio;

import feature.performance.PerformanceView;

/**
 * The performance view of a page a page factory made; it knows the factory that keeps it.
 */
class FactoryPerformanceView extends PerformanceView {
    private final PerformancePageFactory factory;

    FactoryPerformanceView(PerformancePageFactory factory, PerformancePortfolioModel model, PerformanceMode mode) {
        super(model, mode);
        this.factory = factory;
    }

    PerformancePageFactory getFactory() {
        return factory;
    }
}
