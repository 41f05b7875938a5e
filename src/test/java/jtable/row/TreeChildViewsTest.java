/*
 * Builds a small tree in a TreeRowList on the event thread and checks the views over one node's
 * children. childRowsOf gives a live, read-only RowCollection of the direct children. A node's
 * insertionPoint is an ActivityMonitorView that reads those children and can add or remove rows in
 * the tree. getAllRows walks every row, including those under collapsed nodes. Every test runs its
 * body through onEdt after the same five rows are added to a fresh list.
 */
package jtable.row;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.activitymonitor.ui.ActivityMonitorView;
import jclient.OrderRow;
import jtable.basic.RowCollection;

/** The views of one node's children that pages read and fill: child rows, insertion points, parents and all rows. */
class TreeChildViewsTest {

    /**
     * A row whose identity is its key, so the list can find it again with findRow.
     */
    static final class KeyedRow extends OrderRow implements IdentityRow, RowIdentity {
        final String key;
        KeyedRow(String key) { super(0, key); this.key = key; }
        @Override public String getIdentity() { return key; }
    }

    /**
     * JUnit makes a new test instance for each test method, so each onEdt call builds its tree on
     * an empty list.
     */
    private final TreeRowList list = new TreeRowList();
    private final OrderRow a = new OrderRow(0, "A"), b = new OrderRow(0, "B"), a1 = new OrderRow(0, "a1"), a2 = new OrderRow(0, "a2");
    private final OrderRow x = new OrderRow(0, "x");

    /** Tops A and B, A holding a1 and a2, x below a2; A stays collapsed. */
    private void onEdt(Runnable body) throws Exception {
        // Building the tree and running the checks in one invokeAndWait keeps all tree work on the
        // event thread and finished before the test method returns.
        SwingUtilities.invokeAndWait(() -> {
            list.addRow(a);
            list.addRow(b);
            list.addChild(a, a1);
            list.addChild(a, a2);
            list.addChild(a2, x);
            body.run();
        });
    }

    /**
     * Copies any Iterable into a list so it can be compared with List.of through equals.
     */
    private static List<OrderRow> listOf(Iterable<OrderRow> rows) {
        List<OrderRow> out = new ArrayList<>();
        rows.forEach(out::add);
        return out;
    }

    @Test
    void childRowsAreALiveReadOnlyViewOfTheDirectChildren() throws Exception {
        onEdt(() -> {
            // The view is taken before a3 is added and still lists a3 afterwards, so it reads the
            // node's children each time rather than a snapshot.
            RowCollection<OrderRow> children = TreeRowList.childRowsOf(a);
            assertEquals(2, children.size());
            assertSame(a2, children.get(1));
            assertEquals(List.of(a1, a2), listOf(children));
            assertEquals(1, children.indexOf(a2));
            // Only direct children count, so x, the child of a2, is not found.
            assertEquals(-1, children.indexOf(x)); // a grandchild is no direct child
            assertTrue(children.contains(a1));
            assertFalse(children.contains(b));

            OrderRow a3 = new OrderRow(0, "a3");
            list.addChild(a, a3);
            assertEquals(List.of(a1, a2, a3), listOf(children));
            assertTrue(TreeRowList.hasChildrenOf(a));
            assertFalse(TreeRowList.hasChildrenOf(b));
            // The view refuses edits; rows are added through the list or an insertion point.
            assertThrows(UnsupportedOperationException.class, () -> children.addRow(new OrderRow(0, "y")));
        });
    }

    @Test
    void aRowOutsideTheTreeHasNoChildRowsAndNoParent() throws Exception {
        onEdt(() -> {
            OrderRow loose = new OrderRow(0, "loose");
            // A row never added to the list gives an empty child view and a null parent instead of
            // an exception.
            assertEquals(0, TreeRowList.childRowsOf(loose).size());
            assertFalse(TreeRowList.hasChildrenOf(loose));
            assertNull(list.getParent(loose));
        });
    }

    @Test
    void insertionPointReadsTheNodesChildrenAndEditsTheTree() throws Exception {
        onEdt(() -> {
            ActivityMonitorView below = a.getNode().insertionPoint(list);
            assertEquals(2, below.size());
            assertSame(a1, below.get(0));
            // An index out of range at either end reads as null rather than throwing.
            assertNull(below.get(2));
            assertNull(below.get(-1));

            KeyedRow model = new KeyedRow("acct/model");
            // Index 1 places model between a1 and a2. Its identity is also registered, so findRow
            // and getParent both see it.
            below.addChild(a, model, 1);
            assertEquals(List.of(a1, model, a2), listOf(TreeRowList.childRowsOf(a)));
            assertSame(model, list.findRow("acct/model"));
            assertSame(a, list.getParent(model));

            // Removing through the view returns true, detaches the row from A and drops its
            // identity from the lookup.
            assertTrue(below.remove(model));
            assertEquals(List.of(a1, a2), listOf(TreeRowList.childRowsOf(a)));
            assertNull(list.findRow("acct/model"));
        });
    }

    @Test
    void allRowsWalkTheTreeInOrderFoldedBranchesIncluded() throws Exception {
        onEdt(() -> {
            // A is collapsed, so only the tops are shown, while getAllRows goes depth-first
            // through every node: A a1 a2 x B.
            assertEquals(List.of(a, b), list.getUnmodifiableRows());
            assertEquals(List.of(a, a1, a2, x, b), list.getAllRows());
            assertSame(a2, list.getParent(x));
        });
    }
}
