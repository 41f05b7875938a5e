/*
 * Rows get a fresh contract whose market data holds a listing date in basic ISO form (yyyyMMdd)
 * when one is given. FirstTradeDateColumn shows today or a later date in the US-locale pattern MMM
 * dd 'yy, so 20991231 becomes Dec 31 '99. It returns null for yesterday, an older date, an empty
 * string, no listing date, or the empty contract.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The first trade date column: an upcoming or current first trading day is shown, a past one is blank. */
class FirstTradeDateColumnTest {

    private static int conid = 47110;

    /**
     * A null argument skips setListingDate entirely, which is a different case from setting an
     * empty string.
     */
    private static OrderRow row(String firstTradeDate) {
        Contract2 c = new Contract2(conid++, "NEWCO", ColumnFilter.STOCK, "SMART", "USD");
        if (firstTradeDate != null) {
            c.getMarketData().setListingDate(firstTradeDate);
        }
        return new OrderRow(new Order(c, "U100"));
    }

    private static String day(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Test
    void upcomingListingShowsItsFirstTradeDate() {
        FirstTradeDateColumn column = new FirstTradeDateColumn();
        assertEquals("Dec 31 '99", column.extractValue(row("20991231")));
        LocalDate today = LocalDate.now();
        // The expected text is built from the current date, so this case holds on whatever day the
        // test runs.
        assertEquals(today.format(DateTimeFormatter.ofPattern("MMM dd ''yy", java.util.Locale.US)),
                column.extractValue(row(day(today)))); // today still counts
    }

    @Test
    void pastUnknownOrMissingDatesLeaveTheCellBlank() {
        FirstTradeDateColumn column = new FirstTradeDateColumn();
        assertNull(column.extractValue(row(day(LocalDate.now().minusDays(1)))));
        assertNull(column.extractValue(row("20000103")));
        assertNull(column.extractValue(row("")));
        assertNull(column.extractValue(row(null)));
        assertNull(column.extractValue(new OrderRow(new Order(Contract2.EMPTY, "U100"))));
    }
}
