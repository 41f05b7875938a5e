/*
 * Feeds the spread column stock and index rows built from tick snapshots and checks its text. A
 * row with both bid and ask gives the signed difference. A row missing a side, or an index, gives
 * null.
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

/** The spread column shows ask minus bid with its sign, and nothing without both sides or for an index. */
class SpreadColumnTest {

    /**
     * Each row takes a new conid from this counter.
     */
    private static int conid = 53_200;

    private static OrderRow row(ColumnFilter type, TickSnapshot snapshot) {
        Contract2 contract = new Contract2(conid++, "SPR", type, "SMART", "USD");
        contract.getMarketData().update(TopView.REGULAR, snapshot);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        return row;
    }

    @Test
    void theCellShowsAskMinusBidAndNothingWithoutBothSidesOrForAnIndex() {
        SpreadColumn column = new SpreadColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 506);
        // 10.25 - 10.00 = 0.25, shown with a leading plus sign.
        assertEquals("+0.25", column.extractValue(row(ColumnFilter.STOCK, TickSnapshot.NONE.withBid(10.00, 5).withAsk(10.25, 3))));
        assertNull(column.extractValue(row(ColumnFilter.STOCK, TickSnapshot.NONE.withAsk(10.25, 3))));
        assertNull(column.extractValue(row(ColumnFilter.STOCK, TickSnapshot.NONE.withBid(10.00, 3))));
        // Both sides are quoted here, so only the index type makes the value null.
        assertNull(column.extractValue(row(ColumnFilter.INDEX, TickSnapshot.NONE.withBid(4000, 1).withAsk(4001, 1))));
    }
}
