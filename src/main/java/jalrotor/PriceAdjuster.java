package jalrotor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Price adjustments set for symbols (e.g. after a split or a special dividend): an adjusted
 * symbol's prices are shown multiplied by its factor, and such prices raise an alert mark.
 */
public final class PriceAdjuster {

    private static final PriceAdjuster INSTANCE = new PriceAdjuster();

    private final Map<String, Double> factors = new ConcurrentHashMap<>();

    public static PriceAdjuster getInstance() {
        return INSTANCE;
    }

    /** Sets the factor prices of the symbol are shown with; 1 or less than 0 removes it. */
    public void setAdjustment(String symbol, double factor) {
        if (symbol == null) {
            return;
        }
        if (factor <= 0 || factor == 1) {
            factors.remove(symbol);
        } else {
            factors.put(symbol, factor);
        }
    }

    public boolean hasAdjustment(String symbol) {
        return symbol != null && factors.containsKey(symbol);
    }

    /** The adjusted price; Double.MAX_VALUE when the symbol has no adjustment or there is no price. */
    public double adjustPrice(double price, String symbol) {
        Double factor = symbol == null ? null : factors.get(symbol);
        if (factor == null || price == Double.MAX_VALUE || Double.isNaN(price)) {
            return Double.MAX_VALUE;
        }
        return price * factor;
    }
}
