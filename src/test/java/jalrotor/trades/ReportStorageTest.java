package jalrotor.trades;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import talrenex.DataRow;
import talrenex.PositionDetail;

/** The reports of a day's storage, kept in the owner's list and looked up by key, name and account. */
class ReportStorageTest {

    @Test
    void clearingAllLeavesNoReportBehind() {
        ReportStorage storage = new ReportStorage(new DayReports("MON", true));
        DataRow report = new DataRow();
        report.setAccount(new AccountSpec("U123"));
        report.setPositionDetail(new PositionDetail("XYZ", "U123"));
        storage.addReport(report);

        storage.clearAll();

        assertTrue(storage.isEmpty());
        assertTrue(storage.getReports().isEmpty());
    }
}
