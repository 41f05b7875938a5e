package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.ProxyMessage;

/** The cash rebalance report a server reply carries: its account, description and rows with their groups. */
class PortfolioReportTest {

    private static final String SOH = "\u0001";

    @Test
    void rowsKeepTheirOrderAndTheGroupsThatFollowThem() {
        PortfolioReport report = new PortfolioReport(new ProxyMessage(
                "6365=orphan" + SOH // a group before any row belongs to none
                + "1=Rebalance" + SOH
                + "6556=U1234" + SOH
                + "6008=AAPL;100;USD" + SOH
                + "6365=lot1;40" + SOH
                + "6365=lot2;60" + SOH
                + "99=ignored" + SOH
                + "6008=EUR;;" + SOH
                + "6365=cash;500" + SOH));

        assertEquals("U1234", report.getAccountName());
        assertEquals("Rebalance", report.getDescription());
        List<PortfolioReportRow> rows = report.getRows();
        assertEquals(2, rows.size());
        assertArrayEquals(new String[] {"AAPL", "100", "USD"}, rows.get(0).getFields());
        assertEquals(2, rows.get(0).getGroups().size());
        assertArrayEquals(new String[] {"lot2", "60"}, rows.get(0).getGroups().get(1));
        assertEquals("EUR", rows.get(1).getField(0));
        assertEquals("", rows.get(1).getField(2));
        assertArrayEquals(new String[] {"cash", "500"}, rows.get(1).getGroups().get(0));
        assertThrows(UnsupportedOperationException.class, () -> report.getRows().clear());
    }

    @Test
    void aLaterAccountOrDescriptionReplacesTheEarlierOne() {
        PortfolioReport report = new PortfolioReport(new ProxyMessage(
                "6556=U1" + SOH + "1=first" + SOH + "6556=U2" + SOH + "1=second" + SOH));
        assertEquals("U2", report.getAccountName());
        assertEquals("second", report.getDescription());
        assertTrue(report.getRows().isEmpty());
    }
}
