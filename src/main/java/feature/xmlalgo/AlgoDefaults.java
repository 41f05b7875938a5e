package feature.xmlalgo;

import java.util.HashMap;
import java.util.Map;

import jfix.ColumnFilter;

/**
 * The algo strategy new orders of a security type start with, as the user set it.
 */
public class AlgoDefaults {

    private final Map<ColumnFilter, String> strategies = new HashMap<>();

    /** The strategy orders of the security type start with; null when none is set. */
    public String getStrategy(ColumnFilter secType) {
        return strategies.get(secType);
    }

    /** Sets the strategy orders of the security type start with; null clears it. */
    public void setStrategy(ColumnFilter secType, String strategy) {
        if (strategy == null) {
            strategies.remove(secType);
        } else {
            strategies.put(secType, strategy);
        }
    }
}
