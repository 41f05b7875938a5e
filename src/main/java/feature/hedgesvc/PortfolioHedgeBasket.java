package feature.hedgesvc;

import tordenex.HotListSelectionListener;

import belvalio.BasketContent;

/**
 * Basket type for portfolio hedges; its constructor calls initBasket after the superclass
 * constructor.
 */
class PortfolioHedgeBasket extends HotListSelectionListener {
    protected PortfolioHedgeBasket(BasketContent t, String str, long t2) {
        super(t, str, t2);

        initBasket();
    }
}
