/*
 * Adds three things to a BlotterTable on the event thread: a parent order, its two children in
 * reverse id order, and a childless order. It then checks that the order tree lists the parent's
 * children sorted by id. It also checks that toggleExpanded opens and closes the parent, but
 * returns false and leaves the childless order closed.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jcolumn.Layout;

/** Drilling into a parent order in the blotter: its shown children are listed by id and the parent opens and closes. */
class BlotterTableDrillDownTest {

    /**
     * Every order shares the same stock contract and account, so only the id tells them apart, and
     * getChildren is asked by the parent's id.
     */
    private static Order order(long id) {
        Order order = new Order(new Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");
        order.setOrderId(id);
        return order;
    }

    @Test
    void aParentOpensAndClosesAndListsItsChildren() throws Exception {
        Order parent = order(10);
        // late (30) is added before early (20), so the expected list [early, late] shows that the
        // children come out ordered by id, not by insertion.
        Order late = order(30);
        Order early = order(20);
        late.setParent(parent);
        early.setParent(parent);
        Order single = order(40);
        BlotterTable[] table = new BlotterTable[1];
        SwingUtilities.invokeAndWait(() -> {
            table[0] = new BlotterTable(new Layout("w8-drill"));
            for (Order o : new Order[] { parent, late, early, single }) {
                table[0].addOrder(o);
            }
        });
        OrderTree tree = table[0].getOrderTree();
        assertEquals(List.of(early, late), List.copyOf(tree.getChildren(10)));
        // A parent starts closed after being added.
        assertFalse(tree.isExpanded(parent));

        boolean[] toggled = new boolean[3];
        SwingUtilities.invokeAndWait(() -> {
            toggled[0] = table[0].toggleExpanded(new ExpandableRow(null, null, parent));
            toggled[1] = table[0].toggleExpanded(new ExpandableRow(null, null, single));
        });
        assertTrue(toggled[0]);
        assertTrue(tree.isExpanded(parent));
        assertFalse(toggled[1], "an order without children has nothing to open");
        assertFalse(tree.isExpanded(single));
        // A second toggle on the parent closes it again. Its return value is stored but not
        // asserted.
        SwingUtilities.invokeAndWait(() -> toggled[2] = table[0].toggleExpanded(new ExpandableRow(null, null, parent)));
        assertFalse(tree.isExpanded(parent));
    }
}
