/*
 * Sets up a three-column JTable, nests an "Inner" ColorProvider group inside an "Outer" one, and
 * checks what the ColumnHeader reports. JUnit creates a new instance per test method, so each test
 * gets a fresh table and header. groups() has to run before the header is queried for groups.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;

/** Column groups over a table header: which groups a column is in, how many rows they take, and their tooltips. */
class ColumnHeaderTest {

    /**
     * DefaultTableModel(1, 3) gives one row and three columns; only the columns are used.
     */
    private final JTable table = new JTable(new DefaultTableModel(1, 3));
    private final TableColumnModel columns = table.getColumnModel();
    private final ColumnHeader<ColorProvider> header = new ColumnHeader<>(columns);

    private TableColumn column(int i) {
        return columns.getColumn(i);
    }

    /** "Outer" holds column 0 and "Inner", which holds column 1; column 2 is in no group. */
    private ColorProvider[] groups() {
        ColorProvider outer = new ColorProvider("Outer");
        ColorProvider inner = new ColorProvider("Inner");
        outer.addColumn(column(0));
        inner.addColumn(column(1));
        outer.add(inner);
        // Only the outer group is registered with the header, and the inner one is reached through
        // it.
        header.addGroup(outer);
        return new ColorProvider[] {outer, inner};
    }

    @Test
    void aColumnLiesUnderItsGroupsInnermostFirstAndTheHeaderGrowsARowPerLevel() {
        // The height is measured before any group exists, as the one-row baseline.
        int plain = header.getPreferredSize().height;
        ColorProvider[] g = groups();
        // Two group levels above the headings make three rows, so the height is three times the
        // baseline.
        assertEquals(3 * plain, header.getPreferredSize().height);
        // getColumnGroups yields the column itself and then its groups, innermost first.
        // Collections.list turns the Enumeration into a list so it can be compared.
        assertEquals(List.of(column(1), g[1], g[0]), Collections.list(header.getColumnGroups(column(1))));
        assertEquals(List.of(column(0), g[0]), Collections.list(header.getColumnGroups(column(0))));
        // A column outside every group yields only itself.
        assertEquals(List.of(column(2)), Collections.list(header.getColumnGroups(column(2))));
        // Outer's getColumns includes column 1 through the nested Inner group.
        assertEquals(List.of(column(0), column(1)), g[0].getColumns());
        assertEquals(2, header.getGroupDepth());
    }

    @Test
    void theTooltipOverAGroupRowIsThatGroupsAndBelowItTheColumns() {
        ColorProvider[] g = groups();
        g[0].setToolTip("outer tip");
        g[1].setToolTip("inner tip");
        header.setToolTipText("column tip");
        header.setSize(300, 60); // three rows of 20: outer group, inner group, column headings
        // Adding 5 to column 0's width puts x just inside column 1, which lies under both groups.
        int x = table.getColumnModel().getColumn(0).getWidth() + 5; // over column 1
        // With rows 20 high, y 5 falls in the outer group row, y 25 in the inner group row and y
        // 45 in the headings row.
        assertEquals("outer tip", header.getToolTipText(move(x, 5)));
        assertEquals("inner tip", header.getToolTipText(move(x, 25)));
        assertEquals("column tip", header.getToolTipText(move(x, 45)));
    }

    /**
     * A MOUSE_MOVED event carries the point the tooltip lookup needs; its modifiers and click
     * count are zero.
     */
    private MouseEvent move(int x, int y) {
        return new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false);
    }
}
