package com.ib.chart.timesales;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The tick streams a time and sales request asks the server for.
 */
public final class TimeSalesHeaders {

    private final Set<QueryKind> kinds;

    public TimeSalesHeaders(Set<QueryKind> kinds) {
        this.kinds = kinds == null || kinds.isEmpty() ? EnumSet.noneOf(QueryKind.class) : EnumSet.copyOf(kinds);
    }

    public static TimeSalesHeaders of(QueryKind first, QueryKind... rest) {
        return new TimeSalesHeaders(EnumSet.of(first, rest));
    }

    public Set<QueryKind> getKinds() {
        return Collections.unmodifiableSet(kinds);
    }

    public boolean contains(QueryKind kind) {
        return kinds.contains(kind);
    }

    /** Whether the request asks for a quote side. */
    public boolean hasQuotes() {
        for (QueryKind kind : kinds) {
            if (kind.isQuote()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return kinds.toString();
    }
}
