/*
 * Builds a blotter table holding a parent order and its child. It then drives the expand column,
 * fetched by its order-column id, with a mouse move and then a click on the parent's row, and
 * expects the order tree to stay collapsed after the move and to expand after the click.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.blotter.BlotterTable;
import feature.blotter.ExpandableRow;
import jclient.Contract2;
import jclient.Order;

/** The blotter's expand column: a click on a parent order opens it, moving the mouse over it does not. */
class BlotterExpandCollapseColumnTest {

    @Test
    void aClickOpensTheParentAndAMouseMoveLeavesIt() throws Exception {
        Order parent = new Order(new Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");
        parent.setOrderId(10);
        Order child = new Order(parent.getContract(), "U1");
        child.setOrderId(20);
        child.setParent(parent);
        // The cast fails the test if id 3311 in the order catalogue is not the expand column.
        BlotterExpandCollapseColumn column = (BlotterExpandCollapseColumn) OrderColumns.INSTANCE.findById(3311);
        // The one-element array lets the lambda running on the event thread hand the table back to
        // the test thread.
        BlotterTable[] table = new BlotterTable[1];
        SwingUtilities.invokeAndWait(() -> {
            table[0] = new BlotterTable(new Layout("w8-expand"));
            table[0].addOrder(parent);
            table[0].addOrder(child);
        });
        ExpandableRow row = new ExpandableRow(null, null, parent);

        // Each mouse call runs through invokeAndWait, so the assertion after it sees its finished
        // effect.
        SwingUtilities.invokeAndWait(() -> column.onMouseMoved(table[0], row, null));
        assertFalse(table[0].getOrderTree().isExpanded(parent));
        SwingUtilities.invokeAndWait(() -> column.onMouseClicked(null, table[0], row, null));
        assertTrue(table[0].getOrderTree().isExpanded(parent));
    }
}
