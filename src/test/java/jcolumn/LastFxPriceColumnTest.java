/*
 * Tests LastFxPriceColumn on rows from BidPriceColumnTest's row and listed-contract builders,
 * using a tick snapshot whose last price is 12.5. The display text has two decimals, "12.50",
 * while the numeric sort value is 12.5 times the contract's scale. getCellStyle returns the same
 * LastFxTickDot every time, and hovering over no row reports false.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.record.TickSnapshot;

/** The last FX column shows the last price in FX form and sorts by it times the contract scale. */
class LastFxPriceColumnTest {

    @Test
    void orderRowShowsItsLastFxPriceScaledForSorting() {
        LastFxPriceColumn column = new LastFxPriceColumn();
        ChildOrder row = BidPriceColumnTest.row(BidPriceColumnTest.listed(9471, 1, TickSnapshot.NONE.withLast(12.5, 3).withDay(12, 13, 11, 12)));
        assertEquals("12.50", column.getDisplayValue(row));
        assertEquals(12.5 * row.getContract().getScale(), column.getNumericValue(row), 1e-9);
    }

    @Test
    void tickDotIsSharedAndNeverHoversOverNoRow() {
        LastFxPriceColumn column = new LastFxPriceColumn();
        assertSame(column.getCellStyle(), column.getCellStyle());
        LastFxTickDot dot = (LastFxTickDot) column.getCellStyle();
        // The event is a plain mouse move at (1, 1) on a new label; the null row is what makes
        // isMouseOver false.
        assertFalse(dot.isMouseOver(null, new MouseEvent(new JLabel(), MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false), null, column));
    }
}
