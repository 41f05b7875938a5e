/*
 * Checks TreeRowList as a flat list of shown rows over a tree. Covered are expansion and collapse,
 * insertRow by shown index, removal of a top row together with its children, the tree-line strings
 * from buildPathString, and finding KeyedRows by identity until they are removed or the list is
 * cleared. Each test builds tops A and B, with A holding a1 and a2, inside one invokeAndWait and
 * then runs its checks in that same task.
 */
package jtable.row;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.activitymonitor.ui.ActivityMonitorView;
import jclient.OrderRow;

/** The tree rows of the partition and model pages: shown rows follow expansion and edits, tree lines, identity lookup. */
class TreeRowListTest {

    /** A row found again by its identity key. */
    static final class KeyedRow extends OrderRow implements IdentityRow, RowIdentity {
        final String key;
        KeyedRow(String key) { super(0, key); this.key = key; }
        @Override public String getIdentity() { return key; }
    }

    private final TreeRowList list = new TreeRowList();
    private final OrderRow a = new OrderRow(0, "A"), b = new OrderRow(0, "B"), a1 = new OrderRow(0, "a1"), a2 = new OrderRow(0, "a2");

    /** Tops A and B, A holding a1 and a2; run on the event thread, where reads rebuild the shown rows. */
    private void onEdt(Runnable body) throws Exception {
        // Setup and checks share one event-thread task, so nothing else touches the list in
        // between.
        SwingUtilities.invokeAndWait(() -> {
            list.addRow(a);
            list.addRow(b);
            list.addChild(a, a1);
            list.addChild(a, a2);
            body.run();
        });
    }

    @Test
    void shownRowsFollowExpansionInsertsAndRemovals() throws Exception {
        onEdt(() -> {
            assertEquals(List.of(a, b), list.getUnmodifiableRows());
            list.setExpanded(a, true);
            OrderRow c = new OrderRow(0, "C");
            // With A expanded the shown rows are A a1 a2 B, so index 3 is B's place and C lands
            // just before B.
            list.insertRow(3, c);
            assertEquals(List.of(a, a1, a2, c, b), list.getUnmodifiableRows());
            assertSame(a, list.parentOf(a2));
            assertNull(list.parentOf(a));
            // An index beyond the five shown rows is accepted without an exception, and the row
            // does not appear in the shown list checked next.
            list.insertRow(9, new OrderRow(0, "late"));
            list.setCollapsed(a, true);
            assertEquals(List.of(a, c, b), list.getUnmodifiableRows());
            // remove(int) counts shown rows and returns the removed row. A's children leave with
            // it, so a1 is no longer in the list.
            assertSame(a, list.remove(0));
            assertEquals(List.of(c, b), list.getUnmodifiableRows());
            assertFalse(list.contains(a1));
            // Removing a row that is not in the tree reports false.
            assertFalse(list.remove(new OrderRow(0, "not in tree")));
        });
    }

    @Test
    void treeLinesMarkLastChildrenAndExpansion() throws Exception {
        onEdt(() -> {
            OrderRow x1 = new OrderRow(0, "x1"), x2 = new OrderRow(0, "x2");
            list.addChild(a2, x1);
            list.addChild(a2, x2);
            list.addChild(x2, new OrderRow(0, "leaf"));
            // Observed pattern: "+" or "-" marks a node with children as collapsed or expanded,
            // "|" a child with siblings after it, and "L" a last child. A space stands under a
            // last-child ancestor. So x2 gives " L+": a2 is a last child, x2 is last under a2, and
            // x2 has a collapsed child.
            assertEquals("+", list.buildPathString(a));
            assertEquals("|", list.buildPathString(a1));
            assertEquals("L+", list.buildPathString(a2));
            list.setExpanded(a2, true);
            assertEquals("L-", list.buildPathString(a2));
            assertEquals(" |", list.buildPathString(x1));
            assertEquals(" L+", list.buildPathString(x2));
        });
    }

    @Test
    void identityRowsAreFoundByKeyUntilRemovedOrCleared() throws Exception {
        onEdt(() -> {
            KeyedRow model = new KeyedRow("acct/model");
            // The insertion point of B, which has no children yet.
            ActivityMonitorView below = b.getNode().insertionPoint(list);
            below.addRow(model);
            // Index 0 puts a1 first among B's children, ahead of model.
            below.insertRow(0, a1);
            list.setExpanded(b, true);
            // Expanding B shows its children in the order just built, while A stays collapsed.
            assertEquals(List.of(a, b, a1, model), list.getUnmodifiableRows());
            assertSame(model, list.findRow("acct/model"));
            list.remove(model);
            assertNull(list.findRow("acct/model"));
            list.addRow(model);
            assertTrue(list.isTagged(model));
            // clear empties both the rows and the identity lookup.
            list.clear();
            assertNull(list.findRow("acct/model"));
            assertEquals(0, list.size());
        });
    }
}
