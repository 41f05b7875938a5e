package feature.benchmarker.performance;

/**
 * A row of a performance table: one period's return of the portfolio or of a benchmark.
 */
public interface PerformanceRow {

    /** The return shown in the row's value columns. */
    double getValue();
}
