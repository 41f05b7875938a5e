/*
 * Builds a SparseTable over a vertical layout with two fixed dummy columns and places it in a
 * 300x200 parent. It checks that ElasticRowMode.LAST makes row index 1 taller than the standard
 * row height, and that switching to NONE gives that row the standard height again.
 */
package veldaren.table.sparse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import jcolumn.FixedDummyColumn;
import jcolumn.Layout;

/** How the rows of a sparse table stretch to the height of its parent. */
class SparseTableTest {

    @Test
    void theLastRowGivesUpItsStretchWhenRowsStopStretching() {
        Layout layout = new Layout("ticket");
        layout.setOrientation(LayoutOrientation.VERTICAL);
        layout.getColumns().add(new FixedDummyColumn(4));
        layout.getColumns().add(new FixedDummyColumn(43));
        SparseTable table = new SparseTable(new SparseDataModel(null, layout, null));
        // The parent has no layout manager, so its 200-pixel height is the only room the table can
        // stretch rows into.
        JPanel parent = new JPanel(null);
        parent.setSize(300, 200);
        parent.add(table);

        table.setElasticRowMode(SparseTable.ElasticRowMode.LAST);
        assertTrue(table.getRowHeight(1) > table.getRowHeight());
        // The row height is read straight after the mode change, with no new layout pass between.
        table.setElasticRowMode(SparseTable.ElasticRowMode.NONE);
        assertEquals(table.getRowHeight(), table.getRowHeight(1));
    }
}
