package talrenex.calc;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One risk figure of a portfolio partition (index delta, theta or vega): its total over the
 * partition and, where the feed sent them, the values of the single underlyings it is made of.
 */
public class RiskValue {

    /** No figure: the total is not available and there are no underlyings. */
    public static final RiskValue NONE = new RiskValue(CalcResult.NOT_AVAILABLE, Collections.emptyMap());

    private final CalcResult total;
    private final Map<String, CalcResult> byUnderlying;

    public RiskValue(CalcResult total, Map<String, CalcResult> byUnderlying) {
        this.total = total == null ? CalcResult.NOT_AVAILABLE : total;
        this.byUnderlying = byUnderlying == null ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(byUnderlying));
    }

    /** A figure with the total alone; Double.MAX_VALUE gives a figure that is not available. */
    public static RiskValue of(double total) {
        return new RiskValue(total == Double.MAX_VALUE ? CalcResult.NOT_AVAILABLE : new CalcResult(total),
                Collections.emptyMap());
    }

    /** The figure over the whole partition. */
    public CalcResult getTotal() {
        return total;
    }

    /** The figure of one underlying, by its symbol; null when the feed sent none for it. */
    public CalcResult getUnderlying(String symbol) {
        return byUnderlying.get(symbol);
    }

    /** The symbols of the underlyings the feed sent values for. */
    public java.util.Set<String> getUnderlyings() {
        return byUnderlying.keySet();
    }

    /** Whether the total is a valid value. */
    public boolean hasValue() {
        return CalcResult.isValid(total) && total.getValue() != Double.MAX_VALUE;
    }

    @Override
    public String toString() {
        return "RiskValue[" + total.getValue() + ", " + byUnderlying.size() + " underlyings]";
    }
}
