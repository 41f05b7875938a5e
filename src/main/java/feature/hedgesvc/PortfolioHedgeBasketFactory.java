package feature.hedgesvc;

import tordenex.BasketFactory;
import tordenex.HotListSelectionListener;

import belvalio.BasketContent;

/**
 * Creates PortfolioHedgeBasket instances titled "Portfolio Hedge", ignoring the passed name and
 * forwarding the tracking id, and reports that class as its basket class.
 */
final class PortfolioHedgeBasketFactory implements BasketFactory {
    @Override
    public HotListSelectionListener createBasket(BasketContent basketContent, String str, long trackingId) {
        return new PortfolioHedgeBasket(basketContent, "Portfolio Hedge", trackingId);
    }

    @Override
    public Class<PortfolioHedgeBasket> getBasketClass() {
        return PortfolioHedgeBasket.class;
    }
}
