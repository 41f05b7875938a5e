package feature.performance.portfolio;

import com.ib.risknav.var.VarScenarioReport;

/**
 * Base of the callbacks of a portfolio risk request: it reads the figures of a scenario report and
 * knows whether the request was cancelled, after which its answers are dropped.
 */
public abstract class PortfolioBase {

    private volatile boolean cancelled;

    /** The request is no longer wanted. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** The value at risk of the scenario; Double.MAX_VALUE without a report. */
    protected double getVarAmount(VarScenarioReport report) {
        return report != null ? report.getVarAmount() : Double.MAX_VALUE;
    }

    /** The market value of the portfolio in the scenario; Double.MAX_VALUE without a report. */
    protected double getMarketValue(VarScenarioReport report) {
        return report != null ? report.getMarketValue() : Double.MAX_VALUE;
    }
}
