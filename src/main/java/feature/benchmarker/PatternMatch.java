package feature.benchmarker;

import feature.benchmarker.comparison.BenchmarkComparison;

/**
 * Names of benchmarker results as the tables show them.
 */
public final class PatternMatch {

    private PatternMatch() {
    }

    /**
     * The name shown for a comparison result: the name it was computed under, with blanks at the
     * ends dropped; empty for a result not computed yet.
     */
    public static String getDisplayName(BenchmarkComparison.Result result) {
        if (result == null || result.getName() == null) {
            return "";
        }
        return result.getName().trim();
    }
}
