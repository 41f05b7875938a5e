package investment.portfolio;

import trader.common.AppMode;

/**
 * Mode of the portfolio analysis windows; shares the key and text of AppMode.PORTFOLIO.
 */
class PortfolioAppMode extends AppMode {

    PortfolioAppMode() {
        super(AppMode.PORTFOLIO.getName());
    }
}
