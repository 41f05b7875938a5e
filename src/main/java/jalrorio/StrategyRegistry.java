package jalrorio;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jfix.ColumnFilter;

import trader.common.Icons;
import trader.common.tag.Tags;

/** The strategies offered for each kind of derivative series. */
public final class StrategyRegistry {

    /** A single leg: one contract of the series, no combination. */
    public static final ColumnSelection SINGLE = new ColumnSelection(0, "SINGLE",
            Tags.RATIO_SINGLE.getText(), 1, false, Icons.BUY_LEG::getIcon, null);

    private static final Map<ColumnFilter, List<StrategyItem>> STRATEGIES = new EnumMap<>(ColumnFilter.class);

    static {
        add(ColumnFilter.OPTION_STRATEGY, SINGLE);
        add(ColumnFilter.FUTURE_OPTION_STRATEGY, SINGLE);
    }

    private StrategyRegistry() {
    }

    private static synchronized void add(ColumnFilter type, StrategyItem item) {
        STRATEGIES.computeIfAbsent(type, t -> new ArrayList<>()).add(item);
    }

    /** A copy of the strategies for the series type, or null when the type has none. */
    public static synchronized ArrayList<StrategyItem> getStrategies(ColumnFilter type) {
        List<StrategyItem> items = type == null ? null : STRATEGIES.get(type);
        return items == null ? null : new ArrayList<>(items);
    }
}
