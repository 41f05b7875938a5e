package jtable.row;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.OrderRow;

/** The nodes of a tree row list: a row inserted at a shown position lands under the right parent, and filters walk the whole tree. */
class RowNodeTest {

    private final TreeRowList list = new TreeRowList();
    private final OrderRow a = new OrderRow(0, "A"), b = new OrderRow(0, "B"), a1 = new OrderRow(0, "a1"), a2 = new OrderRow(0, "a2");
    private final OrderRow x = new OrderRow(0, "x");

    /** Tops A and B, A holding a1 and a2 (x below a2); run on the event thread like the tree pages. */
    private void onEdt(Runnable body) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            list.addRow(a);
            list.addRow(b);
            list.addChild(a, a1);
            list.addChild(a, a2);
            list.addChild(a2, x);
            body.run();
        });
    }

    @Test
    void insertedRowTakesThePlaceOfTheShownRowAtItsIndex() throws Exception {
        onEdt(() -> {
            list.setExpanded(a, true);
            OrderRow c = new OrderRow(0, "C");
            list.insertRow(2, c); // shown: A a1 a2 B, so before a2
            assertEquals(List.of(a, a1, c, a2, b), list.getUnmodifiableRows());
            assertSame(a, list.parentOf(c));
            OrderRow d = new OrderRow(0, "D");
            list.insertRow(1, d); // before b, counting only what is shown of a
            assertEquals(List.of(a, d, a1, c, a2, b), list.getUnmodifiableRows());
            // x below the collapsed a2 is not counted
            OrderRow e = new OrderRow(0, "E");
            list.insertRow(5, e);
            assertEquals(List.of(a, d, a1, c, a2, e, b), list.getUnmodifiableRows());
            assertNull(list.parentOf(e));
        });
    }

    @Test
    void aRowJustPastALastChildJoinsThatParentOnlyWithoutItsOwnSortKey() throws Exception {
        onEdt(() -> {
            list.setExpanded(a, true);
            OrderRow keyed = new OrderRow(0, "keyed");
            list.insertRow(3, keyed); // shown: A a1 a2 B
            assertNull(list.parentOf(keyed)); // a row with its own place stays a top row before B
            OrderRow unkeyed = new OrderRow(0, "unkeyed");
            unkeyed.setSortKey(SortKeys.NONE);
            list.insertRow(3, unkeyed);
            assertSame(a, list.parentOf(unkeyed));
            assertEquals(List.of(a, a1, a2, unkeyed, keyed, b), list.getUnmodifiableRows());
        });
    }

    @Test
    void filtersCollectMatchingRowsInTreeOrderFoldedBranchesIncluded() throws Exception {
        onEdt(() -> {
            List<OrderRow> asked = new ArrayList<>();
            DateFormatContext lowerCase = row -> {
                asked.add(row);
                return !row.getNote().isEmpty() && row.getNote().equals(row.getNote().toLowerCase());
            };
            assertEquals(List.of(a1, a2, x), new ArrayList<>(list.getRowsFor(lowerCase)));
            asked.clear();
            assertTrue(list.hasRowsFor(lowerCase));
            assertEquals(a1, asked.get(asked.size() - 1)); // stops at the first match
            assertFalse(list.hasRowsFor(row -> row == new OrderRow(0, "none")));
            assertTrue(list.getRowsFor(null).isEmpty());
        });
    }
}
