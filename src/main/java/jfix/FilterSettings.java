package jfix;

import java.util.function.Predicate;

/**
 * The allocation filters the server set up for the session: which allocation methods are already
 * offered through a filter. Each question reads one named switch of the source.
 */
public class FilterSettings {
    private final Predicate<String> source;

    /** Filters read from the source, e.g. the session's switches. */
    public FilterSettings(Predicate<String> source) {
        this.source = source;
    }

    /** True when a filter allocates by percent change. */
    public boolean hasPctChange() {
        return source.test("filterPctChange");
    }

    /** True when a filter allocates the roll of positions by percent. */
    public boolean hasRoll() {
        return source.test("filterRoll");
    }
}
