package jalrotor.portfolio;

import java.util.ArrayList;
import java.util.List;

import jfix.ColumnFilter;
import jutils.Filter2;

/**
 * The kinds of positions the portfolio can be narrowed to, each by its security type; ALL shows
 * every position. Event contracts are options on events and only shown where event exchanges are.
 */
public enum SecTypeCategory {
    ALL(ColumnFilter.ALL, "All"),
    Stocks(ColumnFilter.STOCK, "Stocks"),
    Options(ColumnFilter.OPT, "Options"),
    Futures(ColumnFilter.FUT, "Futures"),
    Future_Options(ColumnFilter.FOP, "Futures Options"),
    Forex(ColumnFilter.CASH, "Forex"),
    Bonds(ColumnFilter.BOND, "Bonds"),
    Funds(ColumnFilter.FUND, "Mutual Funds"),
    Warrants(ColumnFilter.WAR, "Warrants"),
    CFDs(ColumnFilter.CFD, "CFDs"),
    Crypto(ColumnFilter.CRYPTO, "Crypto"),
    Combos(ColumnFilter.COMBO, "Combos"),
    Event_Contract(ColumnFilter.OPT, "Event Contracts");

    private final ColumnFilter type;
    private final String label;

    SecTypeCategory(ColumnFilter type, String label) {
        this.type = type;
        this.label = label;
    }

    /** The security type of the category; ALL for all of them. */
    public ColumnFilter type() {
        return type;
    }

    /** A position of the security type belongs to the category. */
    public boolean includes(ColumnFilter secType) {
        if (this == ALL) {
            return true;
        }
        return secType != null && secType.getFixCode().equals(type.getFixCode());
    }

    /** The categories the filter accepts, in order. */
    public static SecTypeCategory[] enabledValues(Filter2<SecTypeCategory> filter) {
        List<SecTypeCategory> list = new ArrayList<>();
        for (SecTypeCategory c : values()) {
            if (filter == null || filter.accepts(c)) {
                list.add(c);
            }
        }
        return list.toArray(new SecTypeCategory[0]);
    }

    /** The categories shown: event contracts only where event exchanges are shown. */
    public static SecTypeCategory[] enabledValues(Boolean showEventExchanges) {
        boolean events = Boolean.TRUE.equals(showEventExchanges);
        return enabledValues(c -> events || c != Event_Contract);
    }

    @Override
    public String toString() {
        return label;
    }
}
