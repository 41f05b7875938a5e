/*
 * Tests the last spinner, whose value is a RangeRatio slice 0.05 wide placed by the last price's
 * fraction within a 1.00 cycle, scaled by 0.95. The display text prints the slice's two ends. A
 * quote with no last trade gives no value and no text.
 */
package jcolumn.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jcolumn.Layout;
import jfix.ColumnFilter;

/** The last spinner turns with the last price: a 0.05 wide slice at the price's place within its tick cycle. */
class LastSpinnerColumnTest {

    private static int conid = 53_300;

    private static OrderRow row(TickSnapshot snapshot) {
        Contract2 contract = new Contract2(conid++, "SPN", ColumnFilter.STOCK, "SMART", "USD");
        contract.getMarketData().update(TopView.REGULAR, snapshot);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        return row;
    }

    @Test
    void theSpinnerSliceFollowsTheLastPrice() {
        LastSpinnerColumn column = new LastSpinnerColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 502);
        RangeRatio r = (RangeRatio) column.extractValue(row(TickSnapshot.NONE.withLast(123.45, 1)));
        assertEquals(0.4275, r.from(), 1e-9, "0.45 of the way through the 1.00 cycle of 0.01 ticks, scaled by 0.95");
        // The slice ends 0.05 after its start: 0.4275 + 0.05 = 0.4775.
        assertEquals(0.4775, r.to(), 1e-9);
        assertEquals("0.4275 - 0.4775", column.getDisplayText(row(TickSnapshot.NONE.withLast(123.45, 1))));
        // A whole price of 7 is at the start of its cycle, so the slice starts at 0.0.
        assertEquals(0.0, ((RangeRatio) column.extractValue(row(TickSnapshot.NONE.withLast(7, 1)))).from(), 1e-9);

        // A row with only a bid has no last trade, so both the value and the text are null.
        OrderRow untraded = row(TickSnapshot.NONE.withBid(1, 1));
        assertNull(column.extractValue(untraded));
        assertNull(column.getDisplayText(untraded));
    }
}
