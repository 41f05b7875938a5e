/*
 * Checks both hedge basket factories with the same steps. Each factory creates a basket from fresh
 * content, a string the test labels ignored, and tracking id 42. The basket must be an instance of
 * the factory's basket class and be initialized. It must keep the tracking id, and it must carry
 * the factory's name on both the basket and the content.
 */
package feature.hedgesvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvalio.BasketContent;
import org.junit.jupiter.api.Test;
import tordenex.BasketFactory;
import tordenex.HotListSelectionListener;

/** Each hedge basket factory makes ready baskets of its own kind, under its own name. */
class HedgeBasketsTest {

    @Test
    void eachFactoryMakesReadyBasketsOfItsOwnKindAndName() {
        assertBasket(new PortfolioHedgeBasketFactory(), "Portfolio Hedge");
        assertBasket(new WhatIfBasketFactory(), "Trade from What-If");
    }

    private static void assertBasket(BasketFactory factory, String name) {
        BasketContent content = new BasketContent();
        HotListSelectionListener basket = factory.createBasket(content, "ignored", 42L);
        assertTrue(factory.getBasketClass().isInstance(basket), "open baskets are found by the factory's basket class");
        assertEquals(name, basket.getName());
        // The factory names the content as well as the basket, so both must hold the same name.
        assertEquals(name, content.getName());
        assertTrue(basket.isInitialized());
        assertEquals(42L, basket.getTrackingId());
    }
}
