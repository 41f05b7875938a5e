package feature.benchmarker;

import pelbetec.selection.Context;

/**
 * Where the benchmarker can be reached: its sidecar is offered from the portfolio's position
 * menus when the session has the benchmarker.
 */
public final class Benchmarker {

    private Benchmarker() {
    }

    /** Whether a menu shown in the given place offers the benchmarker: trading places with quotes. */
    public static boolean isEnabled(Context place) {
        return place != null && place.isTrading() && place.hasQuotes() && ShowBenchmarkerToolAction.isAvailable();
    }
}
