/*
 * Builds stock rows whose regular view has a day close of 20 and, unless NaN is passed, a VWAP in
 * the market data record. It checks that VwapColumn shows and sorts by the VWAP. The cell is empty
 * without a VWAP, and a row without market data sorts as Double.MAX_VALUE.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The VWAP column: the average price a regular row shows and sorts by. */
class VwapColumnTest {

    private static int conid = 9700;

    private static OrderRow row(double vwap) {
        Contract2 c = new Contract2(conid++, "V" + conid, ColumnFilter.STOCK, "SMART", "USD");
        c.getMarketData().update(TopView.REGULAR,
                TickSnapshot.NONE.withDay(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, 20));
        // NaN means leave the VWAP unset, giving a row that has market data but no VWAP.
        if (!Double.isNaN(vwap)) {
            c.getMarketData().getRecord().setValue(MarketDataUnit.VWAP, vwap);
        }
        OrderRow row = new OrderRow();
        row.setContract(c);
        return row;
    }

    @Test
    void regularRowShowsAndSortsByItsVwap() {
        VwapColumn column = new VwapColumn();
        OrderRow row = row(21.25);
        assertEquals("21.25", column.extractValue(row));
        assertEquals(21.25, column.getSortValue(row));
        assertNull(column.extractValue(row(Double.NaN))); // no VWAP sent yet: empty cell
        // Double.MAX_VALUE sorts a row without a contract after every real price.
        assertEquals(Double.MAX_VALUE, column.getSortValue(new OrderRow())); // no market data sorts last
    }
}
