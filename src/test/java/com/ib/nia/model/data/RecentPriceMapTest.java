package com.ib.nia.model.data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The model's recent price and quote lookups remember only the 16 latest values, dropping the oldest insert. */
class RecentPriceMapTest {

    private static CellValueCalculator value(int i) {
        return new CellValueCalculator(null, "price" + i);
    }

    @Test
    void lookupsKeepTheSixteenLatestValues() {
        RendererShapeSelector prices = new RendererShapeSelector();
        AccessMarkerB quotes = new AccessMarkerB();
        for (int i = 0; i < 20; i++) {
            prices.put(value(i), i);
            quotes.put(value(i), i * 10);
            // a value read often is still dropped once it is the oldest insert
            assertNotNull(quotes.get(value(Math.max(0, i - 15))));
        }
        for (int i = 0; i < 4; i++) {
            assertNull(prices.get(value(i)), "price " + i + " was dropped");
            assertNull(quotes.get(value(i)), "quote " + i + " was dropped");
        }
        for (int i = 4; i < 20; i++) {
            assertEquals(i, prices.get(value(i)));
            assertEquals(i * 10, quotes.get(value(i)));
        }

        // putting a remembered value again replaces it without dropping another
        prices.put(value(4), 44);
        assertEquals(44, prices.get(value(4)));
        assertEquals(5, prices.get(value(5)));

        prices.clear();
        assertNull(prices.get(value(19)));
    }
}
