/*
 * Tests the comparator GenericValueColumn gives for scanner value texts on MarketStatisticsRows.
 * Each row wraps a new contract and a ScannerEntry whose value is the text to sort. sorted builds
 * the rows, sorts them with ORDER and reads the values back in order. Dates sort in time, amounts
 * with K or M by size, and percentages by number, while other texts sort alphabetically. Comparing
 * an object that is not a row gives 0.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.marketstatistics.MarketStatisticsRow;
import jclient.Contract2;
import jfix.ColumnFilter;
import scanner.ScannerEntry;

/** How a scanner value column sorts its texts: as dates, else as amounts with K and M, else as text. */
class MarketScannerSortComparatorTest {

    private static int conid = 9950;

    @SuppressWarnings("unchecked")
    private static final Comparator<Object> ORDER = new GenericValueColumn().comparatorFor(null);

    private static MarketStatisticsRow row(String value) {
        // conid++ is evaluated first, so the symbol uses the raised counter: conid 9950 gets
        // symbol S9951.
        return new MarketStatisticsRow(new Contract2(conid++, "S" + conid, ColumnFilter.STOCK, "SMART", "USD"),
                new ScannerEntry("value", value));
    }

    private static List<String> sorted(String... values) {
        List<MarketStatisticsRow> rows = new ArrayList<>();
        for (String v : values) rows.add(row(v));
        rows.sort(ORDER);
        List<String> result = new ArrayList<>();
        for (MarketStatisticsRow r : rows) result.add(r.getScannerEntry().getValue());
        return result;
    }

    @Test
    void amountsSortByTheirSizeWithThousandsAndMillions() {
        // The suffixes are scaled before comparing: 1500K is 1,500,000, above 1.2M (1,200,000) and
        // below 15M, which text order would not give.
        assertEquals(Arrays.asList("0.9K", "2.5K", "40.0K", "1.2M", "1500K", "15M"), sorted("1.2M", "40.0K", "15M", "1500K", "0.9K", "2.5K"));
    }

    @Test
    void percentagesSortByTheirLastDigitToo() {
        // The three values differ only in their last digit, so the whole number has to be
        // compared.
        assertEquals(Arrays.asList("1.1%", "1.2%", "1.3%"), sorted("1.3%", "1.1%", "1.2%"));
    }

    @Test
    void datesSortInTimeAndOtherTextsAsText() {
        // Eight-digit values are read as dates and put in time order.
        assertEquals(Arrays.asList("20231130", "20240105", "20240212"), sorted("20240212", "20231130", "20240105"));
        assertEquals(Arrays.asList("Halted", "Open", "Pre-open"), sorted("Pre-open", "Halted", "Open"));
        assertTrue(ORDER.compare("not a row", row("5K")) == 0); // a value that is no row's is not ordered
    }
}
