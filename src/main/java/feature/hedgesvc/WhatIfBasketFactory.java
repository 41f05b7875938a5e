package feature.hedgesvc;

import tordenex.BasketFactory;
import tordenex.HotListSelectionListener;

import belvalio.BasketContent;

/**
 * Creates WhatIfHedgeBasket instances titled "Trade from What-If", ignoring the passed name but
 * forwarding the tracking id, and reports that class as its basket type.
 */
final class WhatIfBasketFactory implements BasketFactory {
    @Override
    public HotListSelectionListener createBasket(BasketContent t, String s, long trackingId) {
        return new WhatIfHedgeBasket(t, "Trade from What-If", trackingId);
    }

    @Override
    public Class<WhatIfHedgeBasket> getBasketClass() {
        return WhatIfHedgeBasket.class;
    }
}
