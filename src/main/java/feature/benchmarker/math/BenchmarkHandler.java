package feature.benchmarker.math;

/**
 * Runs the risk side of a benchmark calculation: it keeps the latest risk figures of the
 * benchmarked portfolio, which the callbacks of its value at risk requests replace.
 */
class BenchmarkHandler {

    private final RiskHolder riskHolder = new RiskHolder();

    /** The holder of the handler's risk figures. */
    static RiskHolder getRiskHolder(BenchmarkHandler handler) {
        return handler.riskHolder;
    }

    /** The latest risk figures; callbacks on other threads replace them as a whole. */
    static final class RiskHolder {

        private volatile BenchmarkRiskStats stats = BenchmarkRiskStats.EMPTY;

        BenchmarkRiskStats getStats() {
            return stats;
        }

        void setStats(BenchmarkRiskStats stats) {
            this.stats = stats != null ? stats : BenchmarkRiskStats.EMPTY;
        }
    }
}
