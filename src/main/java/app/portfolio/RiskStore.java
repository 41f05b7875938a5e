package app.portfolio;

import java.util.HashMap;
import java.util.Map;

import jutils.PricingMatrix;

/**
 * The latest pricing computed for each underlyer, with the prices it was computed at, kept so the
 * risk views can read it after the update.
 */
public class RiskStore {

    /** One underlyer's pricing and the index price it was computed at. */
    public static final class Entry {
        private final PricingMatrix pricing;
        private final double underPrice;
        private final double volatility;
        private final double indexPrice;

        Entry(PricingMatrix pricing, double underPrice, double volatility, double indexPrice) {
            this.pricing = pricing;
            this.underPrice = underPrice;
            this.volatility = volatility;
            this.indexPrice = indexPrice;
        }

        public PricingMatrix getPricing() {
            return pricing;
        }

        /** The underlyer price the pricing was computed at; zero when not known. */
        public double getUnderPrice() {
            return underPrice;
        }

        /** The volatility the pricing was computed at; zero when not known. */
        public double getVolatility() {
            return volatility;
        }

        public double getIndexPrice() {
            return indexPrice;
        }
    }

    private final Map<Integer, Entry> entries = new HashMap<>();

    /** Keeps the pricing of the underlyer, replacing the one kept before. */
    public synchronized void put(int conid, PricingMatrix pricing, double underPrice, double volatility, double indexPrice) {
        entries.put(conid, new Entry(pricing, underPrice, volatility, indexPrice));
    }

    /** The latest pricing of the underlyer; null when none was kept. */
    public synchronized Entry get(int conid) {
        return entries.get(conid);
    }

    public synchronized void remove(int conid) {
        entries.remove(conid);
    }
}
