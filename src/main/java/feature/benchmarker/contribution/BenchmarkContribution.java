package feature.benchmarker.contribution;

import feature.benchmarker.math.ContributionDetail;

import jclient.OrderRow;

/**
 * A row of the contribution table: one entry of the breakdown. The detail is null until the
 * calculation has produced it.
 */
public class BenchmarkContribution extends OrderRow {
    private volatile ContributionDetail detail;

    public BenchmarkContribution() {
    }

    public BenchmarkContribution(ContributionDetail detail) {
        this.detail = detail;
    }

    public ContributionDetail getDetail() {
        return detail;
    }

    /** Takes the newly calculated detail and repaints the row. */
    public void setDetail(ContributionDetail detail) {
        this.detail = detail;
        fireChanged();
    }

    @Override
    public String getLabel() {
        ContributionDetail d = detail;
        return d == null ? super.getLabel() : d.getName();
    }
}
