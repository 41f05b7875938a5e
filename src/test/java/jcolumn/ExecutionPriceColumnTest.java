/*
 * Each test builds a filled order row on a fresh contract whose regular market data holds a chosen
 * quote, then reads ExecutionPriceColumn's cell and tooltip. The cell equals the order's execution
 * price text and is empty for a price of Double.MAX_VALUE. The tooltip uses the bid message when a
 * bid exists, the ask message when there is only an ask, and null without any quote.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import trader.common.tag.Messages;

/** The execution price column: the fill price of the order, and a tooltip that sets it against the bid, or else the ask, of the contract. */
class ExecutionPriceColumnTest {

    /**
     * Raised on every row built, starting at 9980, so each test row gets its own contract id.
     */
    private static int conid = 9980;

    private static OrderRow filled(double price, TickSnapshot quote) {
        Contract2 c = new Contract2(conid++, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        c.getMarketData().update(TopView.REGULAR, quote);
        Order o = new Order(c, "U100");
        o.setExecutionPrice(price);
        return new OrderRow(o);
    }

    @Test
    void cellShowsTheFillPriceAndNothingBeforeAFill() {
        ExecutionPriceColumn column = new ExecutionPriceColumn();
        OrderRow row = filled(25.5, TickSnapshot.NONE);
        assertEquals(row.getOrder().getExecPriceText(), column.extractValue(row));
        assertFalse(((String) column.extractValue(row)).isEmpty());
        // With Double.MAX_VALUE as the price, as before a fill, the cell is an empty string.
        assertEquals("", column.extractValue(filled(Double.MAX_VALUE, TickSnapshot.NONE)));
    }

    @Test
    void tooltipComparesWithTheBidFirstThenTheAskAndOtherwiseGivesNone() {
        ExecutionPriceColumn column = new ExecutionPriceColumn();
        OrderRow bidAndAsk = filled(25.5, TickSnapshot.NONE.withBid(25.4, 100).withAsk(25.6, 100));
        String text = bidAndAsk.getOrder().getExecPriceText();
        assertEquals(Messages.EXEC_PRICE_BID_TIP.format(new String[] { text, "25.5", "AAA" }), column.getToolTipText(null, bidAndAsk, null));
        OrderRow askOnly = filled(25.5, TickSnapshot.NONE.withAsk(25.6, 100));
        assertEquals(Messages.EXEC_PRICE_ASK_TIP.format(new String[] { text, "25.5", "AAA" }), column.getToolTipText(null, askOnly, null));
        assertNull(column.getToolTipText(null, filled(25.5, TickSnapshot.NONE), null)); // no quote
    }
}
