/*
 * Calls FrozenColumnTableUI.computeCellRect on a 2x4 table whose columns are 80, 60, 50 and 40
 * wide, 230 in all. span starts from a rectangle whose x and width are -1, so a -1 still there
 * afterwards shows that the method left the rectangle untouched.
 */
package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** A cell value painted across a span of columns: the cell rectangle widened to the span. */
class FrozenColumnSpanTest {

    private final JTable table = new JTable(2, 4);

    FrozenColumnSpanTest() {
        int[] widths = {80, 60, 50, 40};
        for (int i = 0; i < widths.length; i++) {
            table.getColumnModel().getColumn(i).setWidth(widths[i]);
        }
        table.setSize(230, 40);
    }

    private Rectangle span(int column, int from, int to) {
        Rectangle cell = new Rectangle(-1, 5, -1, 16);
        FrozenColumnTableUI.computeCellRect(false, cell, column, from, to, null, table);
        return cell;
    }

    @Test
    void aCellInsideTheSpanCoversAllItsColumnsLessTheGridLine() {
        // Column 2 in the span 1 to 2 starts at 80, after column 0, and covers 60 + 50 less 1
        // pixel for the grid line.
        assertEquals(new Rectangle(80, 5, 60 + 50 - 1, 16), span(2, 1, 2));
        // columns before the span form a span of their own
        assertEquals(new Rectangle(0, 5, 80 - 1, 16), span(0, 1, 2));
    }

    @Test
    void aCellAfterTheSpanIsLeftAloneAndASpanNeverPassesTheTable() {
        assertEquals(new Rectangle(-1, 5, -1, 16), span(3, 1, 2));
        // With the table cut to 100 pixels wide, the span's width is limited to 100 less the grid
        // line.
        table.setSize(100, 40);
        assertEquals(new Rectangle(80, 5, 100 - 1, 16), span(1, 1, 3));
    }

    @Test
    void afterAColumnIsDraggedTheSpanSumsTheColumnsInTheirShownOrder() {
        // After column 0 is moved to the end, the shown widths are 60, 50, 40 and 80. Shown
        // columns 1 and 2 are therefore 50 and 40 wide, starting at x = 60.
        table.moveColumn(0, 3);
        assertEquals(new Rectangle(60, 5, 50 + 40 - 1, 16), span(2, 1, 2));
    }
}
