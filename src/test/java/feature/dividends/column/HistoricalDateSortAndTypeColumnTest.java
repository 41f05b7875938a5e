/*
 * Checks two dividend table columns through their public calls: a date column's comparator, and
 * the type column's edit and text methods. The date column is an anonymous subclass whose expiry
 * is the row's own date, so sorting orders rows by that date. The type test edits and reads back
 * one Flags row, so each step starts from the state the step before left.
 */
package feature.dividends.column;

import static org.junit.jupiter.api.Assertions.*;

import feature.company.fundamentals.ui.PriceFormat;
import feature.dividends.Flags;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import optionmodel.Expiry;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tags;

/** Sorting historical dividend rows by a date column, and editing a row's type through the type column. */
class HistoricalDateSortAndTypeColumnTest {

    /** A historical date column showing each row's own date. */
    private static HistoricalDividendBaseDateColumn dateColumn() {
        // Anonymous subclass filling the two hooks the base date column leaves open; the expiry
        // hook hands back the row's date unchanged.
        return new HistoricalDividendBaseDateColumn() {
            @Override protected Expiry getExpiry(PriceFormat format) { return format.getDate(); }
            @Override public String getHeaderText() { return "Date"; }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    void historicalRowsSortByTheColumnDateWithUndatedRowsFirst() throws Exception {
        // The comparator is requested with a null argument, so it has to work without one.
        Comparator<Object> sorter = dateColumn().getComparator(null);
        PriceFormat late = new PriceFormat(new Expiry("20240601"), 1), early = new PriceFormat(new Expiry("20230101"), 9);
        PriceFormat undated = new PriceFormat(null, 5);
        // Sorting works in place, so the rows go into an ArrayList; List.of alone refuses sort.
        // The string row has no date, like the undated row.
        List<Object> rows = new ArrayList<>(List.of(late, "not a row", early, undated));
        rows.sort(sorter);
        // Only the last two places are checked, because the undated row and the string compare
        // equal and their order in the first two places is left open.
        assertEquals(early, rows.get(2));
        assertEquals(late, rows.get(3));
        assertEquals(0, sorter.compare(undated, "not a row"), "two missing dates are equal");
        // A missing date sorts before a present one, whichever argument it is.
        assertTrue(sorter.compare(undated, early) < 0 && sorter.compare(early, undated) > 0);
    }

    @Test
    void typeColumnStoresTheAlternateFlagOnlyForTheAlternateText() throws Exception {
        DividendsTypeColumn column = new DividendsTypeColumn();
        Flags row = new Flags(new Expiry("20250831"), null, 1, false);
        String alternate = Tags.TYPE_ALTERNATE.text(), standard = Tags.TYPE_DEFAULT.text();
        // The first argument is null here, so the edit must not need it to store the flag.
        column.applyEdit(null, row, alternate);
        assertTrue(row.isAlternateType());
        assertEquals(alternate, column.getColumnText(row));
        // A null value is not the alternate text, so it switches the row back to the default type.
        column.applyEdit(null, row, null);
        assertFalse(row.isAlternateType(), "anything but the alternate text stores the default");
        assertEquals(standard, column.getColumnText(row));
        column.setFromText(row, alternate);
        assertTrue(row.isAlternateType());
        // Matching is exact: one trailing space is enough to store the default instead.
        column.setFromText(row, alternate + " ");
        assertFalse(row.isAlternateType());
        // Data that is not a Flags row is skipped rather than causing an exception.
        assertDoesNotThrow(() -> column.applyEdit(null, "not a row", alternate), "non-row data is ignored");
    }
}
