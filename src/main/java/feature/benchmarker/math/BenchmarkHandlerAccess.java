package feature.benchmarker.math;

/**
 * Token a benchmark handler passes to create the callbacks of its risk requests; only the package
 * can make one.
 */
final class BenchmarkHandlerAccess {

    BenchmarkHandlerAccess() {
    }
}
