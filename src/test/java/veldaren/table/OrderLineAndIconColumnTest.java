/*
 * Checks OrderLineInfo, which turns an Order into a line reporting its side, its contract's rules
 * and whether it is hedged or unset, including null orders and orders without a contract. It also
 * checks the icon-column layout of TableCellRendererPanel with one hidden child. The line keeps
 * reading its order: the hedge flag set after forOrder is still seen.
 */
package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jcolumn.PlusIcon;
import jfix.ColumnFilter;

/** Order lines read from an order, and the icon column the renderer panel lays out. */
class OrderLineAndIconColumnTest {

    @Test
    void anOrderBecomesALineOnItsSideWithItsContractsRules() {
        Contract2 ibm = new Contract2(1, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Order sell = new Order(ibm);
        // Side 'S' is reported as the right side and not the left.
        sell.setSide('S');
        OrderLineInfo line = OrderLineInfo.forOrder(sell);
        assertTrue(line.isRightSide() && !line.isLeftSide());
        assertSame(ibm.getRules(), line.getRules());
        assertFalse(OrderLineInfo.isNullOrHedged(line));
        // The flag is set after the line was made, yet isNullOrHedged turns true, so the line
        // reads the order's current state.
        sell.setFlag(Order.Flag.HEDGE, true);
        assertTrue(OrderLineInfo.isNullOrHedged(line));
    }

    @Test
    void missingOrdersAndContractsGiveNoLineAndNoRules() {
        assertNull(OrderLineInfo.forOrder(null));
        // An order built with a null contract has no rules; whatever forOrder makes of it counts
        // as null or unset, as a null line does.
        Order blank = new Order((Contract2) null);
        assertNull(OrderLineInfo.rulesFor(blank));
        assertTrue(OrderLineInfo.isNullOrUnset(OrderLineInfo.forOrder(blank)));
        assertTrue(OrderLineInfo.isNullOrUnset(null));
    }

    @Test
    void iconColumnStacksVisibleRowsRightAlignedSharingTheHeight() {
        TableCellRendererPanel panel = new TableCellRendererPanel();
        PlusIcon icon = new PlusIcon(true);
        JLabel withIcon = new JLabel(icon);
        JLabel hidden = new JLabel(new PlusIcon(true));
        hidden.setVisible(false);
        JLabel plain = new JLabel("x");
        panel.add(withIcon);
        panel.add(hidden);
        panel.add(plain);
        // A height of 41 splits between the two visible rows: 20 each with one pixel between them
        // (y 0 and 21). The hidden label takes no share. The text label has no icon, so it is
        // placed one pixel wide at x = w - 1, the icon column's right edge.
        panel.setSize(200, 41);
        panel.doLayout();
        int w = icon.getIconWidth();
        assertEquals(new Rectangle(0, 0, w, 20), withIcon.getBounds());
        assertEquals(new Rectangle(w - 1, 21, 1, 20), plain.getBounds()); // no icon: one pixel
        // The preferred width is the wider of the icon width and the text label's preferred width.
        assertEquals(Math.max(w, plain.getPreferredSize().width), panel.getPreferredSize().width);
    }
}
