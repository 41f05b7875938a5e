package jalrotor.trades;

import java.util.Collections;
import java.util.List;

import talrenex.DataRow;

/**
 * What a trades panel is told about the stored reports: reports that arrived for it, whether
 * they are the whole set or more follow, whether they failed, and whether the panel is to start
 * over empty.
 */
public final class ReportUpdate {
    private final List<DataRow> reports;
    private final boolean complete;
    private final boolean error;
    private final boolean cleared;

    public ReportUpdate(List<DataRow> reports, boolean complete, boolean error, boolean cleared) {
        this.reports = reports == null ? Collections.emptyList() : Collections.unmodifiableList(reports);
        this.complete = complete;
        this.error = error;
        this.cleared = cleared;
    }

    public List<DataRow> getReports() {
        return reports;
    }

    /** True when the reports are the whole set; false while more may follow. */
    public boolean isComplete() {
        return complete;
    }

    /** True when the reports failed. */
    public boolean isError() {
        return error;
    }

    /** True when the stored reports were cleared and the panel drops the rows it shows. */
    public boolean isCleared() {
        return cleared;
    }

    @Override
    public String toString() {
        return "ReportUpdate[" + reports.size() + " reports, complete=" + complete + ", error=" + error
                + ", cleared=" + cleared + "]";
    }
}
