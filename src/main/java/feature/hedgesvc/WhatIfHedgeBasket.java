package feature.hedgesvc;

import tordenex.HotListSelectionListener;

import belvalio.BasketContent;

/**
 * Basket type for trades from what-if; its constructor calls initBasket after the superclass
 * constructor.
 */
class WhatIfHedgeBasket extends HotListSelectionListener {
    protected WhatIfHedgeBasket(BasketContent t, String str, long t2) {
        super(t, str, t2);

        initBasket();
    }
}
