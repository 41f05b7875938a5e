/*
 * Tests columns that each read one MarketDataUnit value from the REGULAR data record of the row's
 * contract. The row helper writes a single unit and value into that record, so a column asking for
 * any other unit finds nothing. SlbUtilizationColumn shows its value as text and
 * StringUtils.NOT_AVAILABLE when the value is missing. VwapColumn shows its value only while the
 * row's top view is regular. After a switch to FROZEN it gives null text and a Double.MAX_VALUE
 * sort key.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;
import jutils.StringUtils;

/** Columns that show one market data field of the row's contract. */
class MarketDataColumnsTest {

    private static OrderRow row(int conid, MarketDataUnit unit, double value) {
        Contract2 c = new Contract2(conid, "MD" + conid, ColumnFilter.STOCK, "SMART", "USD");
        c.getMarketData().getDataRecord(TopView.REGULAR).setValue(unit, value);
        OrderRow row = new OrderRow();
        row.setContract(c);
        return row;
    }

    @Test
    void utilizationIsShownAsANumber() {
        SlbUtilizationColumn column = new SlbUtilizationColumn();
        OrderRow row = row(7601, MarketDataUnit.SLB_UTILIZATION_PERCENTAGE, 42.5);
        assertEquals("42.5", column.extractValue(row));
        assertEquals(42.5, column.getSortValue(row));
        // This contract holds only CHANGE_PCT, so utilization is missing and the column shows
        // NOT_AVAILABLE.
        assertEquals(StringUtils.NOT_AVAILABLE, column.extractValue(row(7602, MarketDataUnit.CHANGE_PCT, 1.5)));
    }

    @Test
    void vwapIsShownForRegularRowsOnly() {
        VwapColumn column = new VwapColumn();
        OrderRow row = row(7603, MarketDataUnit.VWAP, 20.25);
        String shown = (String) column.extractValue(row);
        // The text is parsed back to a double, so the check holds whatever number of decimals the
        // column uses.
        assertEquals(20.25, Double.parseDouble(shown));
        assertEquals(20.25, column.getSortValue(row));
        // The value stays in the REGULAR record; only the row's view changes.
        row.setTopView(TopView.FROZEN);
        assertNull(column.extractValue(row));
        assertEquals(Double.MAX_VALUE, column.getSortValue(row));
    }
}
