package trader.common.portfolio;

import talrenex.TradingSnapshot;

import portfolio.AccountPosition;

/** The "no filter" filter behind PortfolioFilters.NO_FILTER: every position and order passes. */
final class NoPortfolioFilter extends PortfolioFilter {

    @Override
    protected boolean matchesPosition(AccountPosition p) {
        return true;
    }

    @Override
    protected boolean matchesOrder(TradingSnapshot order) {
        return true;
    }
}
