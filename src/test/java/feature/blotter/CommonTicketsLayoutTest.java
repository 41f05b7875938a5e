/*
 * Builds a tickets layout with distinct revision and cancel colours, then paints a label through a
 * TemplateQuantityColumn's colouring rules for orders in different states. A pending revision flag
 * and a pending-cancel status each switch the label to their own colour pair, and a cancel wins
 * when both apply. Inactive orders and a turned-off override keep the label's own colours. The
 * last test checks that copyFrom takes every revision setting from another tickets layout and
 * leaves them alone when given a plain Layout.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import feature.blotter.tickets.BlotterTicketsLayout;
import jclient.Contract2;
import jclient.Order;
import jcolumn.Column;

/** Colouring ticket cells that wait for a revision or a cancel to be accepted, and copying those colours between ticket layouts. */
class CommonTicketsLayoutTest {

    /**
     * The colours are all distinct, so each assertion can tell which pair, if any, was applied.
     */
    private static final Color REV_FG = new Color(1, 2, 3), REV_BG = new Color(4, 5, 6);
    private static final Color CXL_FG = new Color(7, 8, 9), CXL_BG = new Color(10, 11, 12);
    /**
     * The label starts with these colours and keeps them when no rule applies.
     */
    private static final Color PLAIN_FG = Color.MAGENTA, PLAIN_BG = Color.CYAN;

    private static BlotterTicketsLayout layout() {
        BlotterTicketsLayout l = new BlotterTicketsLayout("Tickets");
        l.setFgUnacceptedRevision(REV_FG);
        l.setBgUnacceptedRevision(REV_BG);
        l.setFgUnacceptedCancel(CXL_FG);
        l.setBgUnacceptedCancel(CXL_BG);
        return l;
    }

    private static Order order(Order.Status status, boolean pendingRevision) {
        Order o = new Order(new Contract2(7101, "XYZ", null, "SMART", "USD"), "U1");
        o.setStatus(status, "");
        // The flag marks a revision waiting for acceptance. A pending cancel comes only from the
        // status.
        o.setPendingFlag(pendingRevision);
        return o;
    }

    /** The colours a cell of the order gets as the ticket table paints it. */
    private static Color[] paint(BlotterTicketsLayout layout, Order order) {
        JLabel cell = new JLabel();
        cell.setForeground(PLAIN_FG);
        cell.setBackground(PLAIN_BG);
        Column column = new TemplateQuantityColumn();
        // The rules replace the label's foreground and background only when a revision or cancel
        // colour applies.
        column.applyColoringRules(order, cell, layout, false);
        return new Color[] { cell.getForeground(), cell.getBackground() };
    }

    @Test
    void pendingRevisionAndPendingCancelEachGetTheirOwnColours() {
        BlotterTicketsLayout l = layout();
        assertArrayEquals(new Color[] { REV_FG, REV_BG }, paint(l, order(Order.Status.SUBMITTED, true)));
        assertArrayEquals(new Color[] { CXL_FG, CXL_BG }, paint(l, order(Order.Status.PENDING_CANCEL, false)));
        assertArrayEquals(new Color[] { CXL_FG, CXL_BG }, paint(l, order(Order.Status.PENDING_CANCEL, true))); // a cancel wins
        assertArrayEquals(new Color[] { PLAIN_FG, PLAIN_BG }, paint(l, order(Order.Status.SUBMITTED, false)));
    }

    @Test
    void inactiveOrdersAndATurnedOffOverrideKeepTheCellColours() {
        BlotterTicketsLayout l = layout();
        // An INACTIVE order keeps the plain colours even with a pending revision.
        assertArrayEquals(new Color[] { PLAIN_FG, PLAIN_BG }, paint(l, order(Order.Status.INACTIVE, true)));
        // With the override off, even a pending cancel keeps the plain colours.
        l.setOverrideRevColor(false);
        assertArrayEquals(new Color[] { PLAIN_FG, PLAIN_BG }, paint(l, order(Order.Status.PENDING_CANCEL, false)));
    }

    @Test
    void copyingATicketsLayoutTakesItsRevisionSettings() {
        BlotterTicketsLayout source = layout();
        source.setRevisionBorderColor(Color.ORANGE);
        source.setRevisionBorderSize(5);
        source.setOverrideRevColor(false);
        BlotterTicketsLayout copy = new BlotterTicketsLayout("Copy");
        copy.copyFrom(source);
        assertEquals(REV_FG, copy.getFgUnacceptedRevision());
        assertEquals(REV_BG, copy.getBgUnacceptedRevision());
        assertEquals(CXL_FG, copy.getFgUnacceptedCancel());
        assertEquals(CXL_BG, copy.getBgUnacceptedCancel());
        assertEquals(Color.ORANGE, copy.getRevisionBorderColor());
        assertEquals(5, copy.getRevisionBorderSize());
        assertFalse(copy.isOverrideRevColor());
        copy.copyFrom(new jcolumn.Layout("Plain")); // not a tickets layout: the revision settings stay
        // Checking both a colour and the border size shows that neither the colour fields nor the
        // border settings were reset.
        assertEquals(REV_FG, copy.getFgUnacceptedRevision());
        assertEquals(5, copy.getRevisionBorderSize());
    }
}
