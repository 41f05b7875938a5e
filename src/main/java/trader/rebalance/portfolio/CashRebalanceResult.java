package trader.rebalance.portfolio;

import java.util.Collections;
import java.util.List;

/**
 * Outcome of a cash rebalance request: the server's report, or the error text when the request
 * could not be sent or was refused.
 */
public class CashRebalanceResult
{
    private final PortfolioReport report;
    private final String error;

    /**
     * A failed request with the reason.
     */
    public CashRebalanceResult( String error)
    {
        this.report = null;
        this.error = error;
    }

    /**
     * A request the server answered with the report.
     */
    public CashRebalanceResult( PortfolioReport report)
    {
        this.report = report;
        this.error = null;
    }

    public boolean isSuccess()
    {
        return report != null;
    }

    /**
     * The reason of a failure; null for an answered request.
     */
    public String getError()
    {
        return error;
    }

    public PortfolioReport getReport()
    {
        return report;
    }

    /**
     * The account the report is for; empty for a failure.
     */
    public String getAccountName()
    {
        return report == null || report.getAccountName() == null ? "" : report.getAccountName();
    }

    /**
     * The report's rows; none for a failure.
     */
    public List<PortfolioReportRow> getRows()
    {
        return report == null ? Collections.<PortfolioReportRow>emptyList() : report.getRows();
    }

    @Override
    public String toString()
    {
        return isSuccess() ? "CashRebalanceResult[" + getAccountName() + ", " + getRows().size() + " rows]"
                : "CashRebalanceResult[error: " + error + "]";
    }
}
