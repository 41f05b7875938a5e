/*
 * Writes a trade count into the market record that the column itself looks up. It then reads the
 * count back four ways: value for sorting, getMetricValue, extractValue for the abbreviated cell
 * and formatMetric for the grouped metric text. Rows with no count, no contract or a NaN count
 * sort as Double.MAX_VALUE and show null.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The trade count column: a row's number of trades today as it sorts, as the cell shows it and as an overline metric. */
class TradeCountColumnTest {

    private static OrderRow row(int conid, Double count) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(conid, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        if (count != null) {
            // Going through the column's own getMarketRecord puts the value in the record the
            // column later reads.
            new TradeCountColumn().getMarketRecord(row, MarketDataUnit.TRADE_COUNT).setValue(MarketDataUnit.TRADE_COUNT, count);
        }
        return row;
    }

    @Test
    void theCountSortsAsANumberAndShowsAbbreviatedInTheCell() {
        TradeCountColumn column = new TradeCountColumn();
        OrderRow row = row(8341, 12345d);
        assertEquals(12345, column.value(row));
        assertEquals(12345, column.getMetricValue(row));
        // 12345 becomes 12.345 thousands, rounded to two decimals: "12.35K".
        assertEquals("12.35K", column.extractValue(row));
        assertEquals("12,345", column.formatMetric(12345));
    }

    @Test
    void aRowWithoutACountSortsLastAndShowsBlank() {
        TradeCountColumn column = new TradeCountColumn();
        OrderRow none = row(8342, null);
        assertEquals(Double.MAX_VALUE, column.value(none));
        assertNull(column.extractValue(none));
        assertNull(column.formatMetric(column.getMetricValue(none)));
        assertEquals(Double.MAX_VALUE, column.value(new OrderRow()));
        assertNull(column.extractValue(new OrderRow()));
        // NaN counts as no count, the same as a row never given one.
        OrderRow unsent = row(8343, Double.NaN);
        assertNull(column.extractValue(unsent));
        assertEquals(Double.MAX_VALUE, column.value(unsent));
    }
}
