package feature.roe;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import jfix.ColumnFilter;

/**
 * Which instruments the rapid order entry is set up for: stocks, options, or both.
 */
public enum SpeedType {
    STOCKS(true, false),
    OPTIONS(false, true),
    STOCKS_OPTIONS(true, true);

    private static final String STOCK_CODE = "STK";
    private static final String OPTION_CODE = "OPT";

    private final boolean stocks;
    private final boolean options;
    private final Set<ColumnFilter> secTypes;

    SpeedType(boolean stocks, boolean options) {
        this.stocks = stocks;
        this.options = options;
        EnumSet<ColumnFilter> types = EnumSet.noneOf(ColumnFilter.class);
        for (ColumnFilter f : ColumnFilter.values()) {
            if ((stocks && STOCK_CODE.equals(f.getCode())) || (options && OPTION_CODE.equals(f.getCode()))) {
                types.add(f);
            }
        }
        this.secTypes = Collections.unmodifiableSet(types);
    }

    /** Whether stock orders can be entered. */
    public boolean hasStocks() {
        return stocks;
    }

    /** Whether option orders (and their expiry and strike fields) can be entered. */
    public boolean hasOptions() {
        return options;
    }

    /** The security types the entry handles, under every name they go by. */
    public Set<ColumnFilter> secTypes() {
        return secTypes;
    }
}
