/*
 * Tests dividend table columns on Flags rows whose ex-date is fixed by the row helper. The payment
 * date column checks a date against the ex-date before applying it, parses text into a date, and
 * sorts rows by payment date. The value and historical comparators order rows by amount, and by
 * date then amount.
 */
package feature.dividends.column;

import static org.junit.jupiter.api.Assertions.*;

import feature.company.fundamentals.ui.PriceFormat;
import feature.dividends.Flags;
import java.util.ArrayList;
import java.util.List;
import optionmodel.Expiry;
import org.junit.jupiter.api.Test;
import trader.common.ValidationException;

/** Dividend table columns: payment date checks against the ex-date, and sorting by date and amount. */
class DividendColumnsTest {

    /**
     * Builds a row with the fixed ex-date, a payment date that is null when payDate is null, and
     * the given amount.
     */
    private static Flags row(String payDate, double amount) throws Exception {
        return new Flags(new Expiry("20250831"), payDate == null ? null : new Expiry(payDate), amount, false);
    }

    @Test
    void paymentDateMustFallBetweenExDateAndSixMonthsLater() throws Exception {
        DividendsPaymentDateColumn column = new DividendsPaymentDateColumn();
        Flags row = row(null, 1);
        // The last day of the sixth month after the ex-date is accepted, and so is null. The next
        // day, and the day before the ex-date, throw ValidationException.
        column.checkAndApplyExpiry(row, new Expiry("20260228"));
        column.checkAndApplyExpiry(row, null);
        assertThrows(ValidationException.class, () -> column.checkAndApplyExpiry(row, new Expiry("20260301")));
        assertThrows(ValidationException.class, () -> column.checkAndApplyExpiry(row, new Expiry("20250830")));
        column.setFromText(row, "");
        assertNull(row.getPaymentDate(), "empty text keeps the date");
        column.setFromText(row, "20251015");
        assertEquals(new Expiry("20251015").getCalendar(), row.getPaymentDate().getCalendar());
    }

    @Test
    void rowsSortByPaymentDateWithMissingDatesFirstOrByAmount() throws Exception {
        Flags late = row("20250901", 1), none = row(null, 2), early = row("20250801", 3);
        List<Flags> rows = new ArrayList<>(List.of(late, none, early));
        // A row without a payment date sorts ahead of the dated ones, which follow in ascending
        // date order.
        rows.sort(new DividendsPaymentDateColumn().getComparator(null));
        assertEquals(List.of(none, early, late), rows);
        // Amount 3 compares greater than amount 1, so amounts sort in ascending order.
        assertTrue(new DividendsValueComparator().compare(early, late) > 0);
    }

    @Test
    void historicalValuesSortByDateThenAmount() throws Exception {
        PriceFormat a = new PriceFormat(new Expiry("20240101"), 2), b = new PriceFormat(new Expiry("20240101"), 1);
        PriceFormat c = new PriceFormat(new Expiry("20230601"), 5);
        List<PriceFormat> rows = new ArrayList<>(List.of(a, b, c));
        // c has the earlier date and comes first, and a and b share a date, so they order by
        // amount, b's 1 before a's 2.
        rows.sort(new HistoricalValueComparator());
        assertEquals(List.of(c, b, a), rows);
    }
}
