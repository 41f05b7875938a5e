package jalrotor.trades;

import java.util.List;

import talrenex.DataRow;

/**
 * The reports of one day's storage, under the storage's name; the list is made on first add.
 */
class DayReports {
    private final String name;
    private final boolean today;
    private volatile List<DataRow> reports;

    DayReports(String name, boolean today) {
        this.name = name;
        this.today = today;
    }

    List<DataRow> getReports() {
        return reports;
    }

    void setReports(List<DataRow> reports) {
        this.reports = reports;
    }

    String getName() {
        return name;
    }

    boolean getToday() {
        return today;
    }
}
