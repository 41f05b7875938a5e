/*
 * Checks the time value column on option rows built as ChildOrders through BidPriceColumnTest.row,
 * on plain OrderRows and on an exercise subtotal row. The column shows the TIME_VALUE field only
 * for a quoted option with an order. Once details are set, it also gives an HTML tooltip table of
 * them, four cells per table row with the first row as headers.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.optionexercise.data.ExerciseSubtotalRow;
import jclient.ChildOrder;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The time value column: an option's time value and its details table, and what other rows show. */
class TimeValueColumnTest {

    /**
     * The quote is a bid of 1.2 and an ask of 1.3 on the regular view; without it the option
     * counts as unquoted.
     */
    private static ChildOrder option(int conid, boolean quoted, double timeValue) {
        Contract2 c = new Contract2(conid, "TV" + conid, ColumnFilter.OPT, "SMART", "USD");
        if (quoted) {
            c.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withBid(1.2, 5).withAsk(1.3, 5));
        }
        c.getMarketData().getRecord().setValue(MarketDataUnit.TIME_VALUE, timeValue);
        return BidPriceColumnTest.row(c);
    }

    @Test
    void aQuotedOptionShowsItsTimeValueAndATooltipTableOfItsDetails() {
        TimeValueColumn column = new TimeValueColumn();
        ChildOrder row = option(9701, true, 0.45);
        assertEquals("0.45", column.extractValue(row));
        assertNull(column.getToolTipText(null, row, null), "no details sent yet");
        // Sixteen details c0 to c15, four per row, give four table rows: c0 to c3 as header cells
        // and c12 to c15 as the last data row.
        Object[] details = new Object[16];
        for (int i = 0; i < details.length; i++) {
            details[i] = "c" + i;
        }
        row.getContract().getMarketData().getRecord().setDetails(MarketDataUnit.TIME_VALUE, details);
        String tip = column.getToolTipText(null, row, null);
        assertTrue(tip.startsWith("<html><table><tr align=\"right\"> <th>c0</th> <th>c1</th> <th>c2</th> <th>c3</th> </tr>"), tip);
        assertTrue(tip.endsWith("<td>c12</td> <td>c13</td> <td>c14</td> <td>c15</td> </tr></table></html>"), tip);
    }

    @Test
    void rowsWithoutQuotesOrWithoutAnOrderShowNoValueAndSubtotalsTheirLabel() {
        TimeValueColumn column = new TimeValueColumn();
        ChildOrder unquoted = option(9702, false, 0.45);
        assertNull(column.extractValue(unquoted));
        assertNull(column.getToolTipText(null, unquoted, null));
        OrderRow plain = new OrderRow();
        plain.setContract(option(9703, true, 0.45).getContract());
        // Without an order the value is null, even for a quoted option.
        assertNull(column.extractValue(plain));
        assertNull(column.extractValue(new OrderRow()));
        ExerciseSubtotalRow subtotal = new ExerciseSubtotalRow(new Contract2(9704, "TVU", ColumnFilter.STOCK, "SMART", "USD"));
        // A subtotal row shows the exercise summary label instead of a number.
        assertEquals(Tags.EXERCISE_SUMMARY.getText(), column.extractValue(subtotal));
    }
}
