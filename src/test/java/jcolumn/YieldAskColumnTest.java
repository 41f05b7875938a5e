/*
 * Builds ChildOrder rows through BidPriceColumnTest.row for contracts whose regular view has an
 * ask quote and, optionally, a yield. It then checks YieldAskColumn's cell text, sort value and
 * tooltip. A bond with a yield shows it, and a bond still waiting for one shows the upper-cased
 * yield placeholder. Non-bond contracts and rows without a contract show null and sort as
 * Double.MAX_VALUE.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The ask yield column: a bond's ask yield as the cell shows, sorts and explains it. */
class YieldAskColumnTest {

    private static ChildOrder row(int conid, ColumnFilter type, TickSnapshot quote) {
        Contract2 c = new Contract2(conid, "YA" + conid, type, "SMART", "USD");
        c.getMarketData().update(TopView.REGULAR, quote);
        // Reuses the row helper from the bid price test, which wraps the contract in a ChildOrder.
        return BidPriceColumnTest.row(c);
    }

    @Test
    void aBondShowsSortsAndExplainsItsAskYield() {
        YieldAskColumn column = new YieldAskColumn();
        ChildOrder bond = row(9481, ColumnFilter.BOND, TickSnapshot.NONE.withAsk(99.25, 10).withYield(4.5));
        assertEquals("4.5", column.extractValue(bond));
        assertEquals(4.5, column.getSortValue(bond));
        // Only the presence of a tooltip is checked, not its text.
        assertNotNull(column.getToolTipText(null, bond, null));
    }

    @Test
    void rowsWithoutAYieldShowAPlaceholderOrNothingAndSortLast() {
        YieldAskColumn column = new YieldAskColumn();
        ChildOrder waiting = row(9482, ColumnFilter.BOND, TickSnapshot.NONE.withAsk(99.25, 10));
        // The placeholder is compared in upper case.
        assertEquals(Tags.YIELD_PLACEHOLDER.getText().toUpperCase(), column.extractValue(waiting), "bond before its yield arrives");
        assertEquals(Double.MAX_VALUE, column.getSortValue(waiting));

        // Same ask and yield as the bond, so only the contract type makes this row show nothing.
        ChildOrder stock = row(9483, ColumnFilter.STOCK, TickSnapshot.NONE.withAsk(99.25, 10).withYield(4.5));
        assertNull(column.extractValue(stock), "not a yield market");
        assertEquals(Double.MAX_VALUE, column.getSortValue(stock));
        assertNull(column.getToolTipText(null, stock, null));

        assertNull(column.extractValue(new OrderRow()));
        assertEquals(Double.MAX_VALUE, column.getSortValue(new OrderRow()));
    }
}
