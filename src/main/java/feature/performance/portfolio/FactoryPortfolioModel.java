package feature.performance.portfolio;

import jclient.TradingTab;

/**
 * The model of a performance page a page factory made in a trading tab.
 */
class FactoryPortfolioModel extends PerformancePortfolioModel {
    private final PerformancePageFactory factory;
    private final TradingTab tradingTab;

    FactoryPortfolioModel(PerformancePageFactory factory, TradingTab tradingTab) {
        this.factory = factory;
        this.tradingTab = tradingTab;
    }

    PerformancePageFactory getFactory() {
        return factory;
    }

    TradingTab getTradingTab() {
        return tradingTab;
    }
}
