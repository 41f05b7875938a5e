/*
 * Builds a one-column table whose column hands out the shared progress renderer, over a
 * CellContext of two rows. It checks that the table takes the column's renderer and that preparing
 * it gives a progress bar on both row 0 and row 1.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import javax.swing.JProgressBar;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

import jcolumn.ProgressCellRenderer;

/** A table over a CellContext draws each cell with its column's renderer, on every row. */
class ColumnRendererHandOnTest {

    /**
     * Only getRenderer is written out; the accessors cover the id and header, and every other
     * column method keeps the interface's own behaviour.
     */
    private record Progress(int getColumnId, String getHeaderText) implements IColumn<Object, CellContext<Object>> {
        @Override
        public TableCellRenderer getRenderer(CellContext<Object> context) {
            return ProgressCellRenderer.INSTANCE;
        }
    }

    @Test
    void aProgressColumnDrawsEvenAndOddRows() {
        ColumnLayout2 layout = new ColumnLayout2();
        layout.addColumns(new IColumn[] {new Progress(1, "Filled")});
        CellContext<Object> model = new CellContext<>(layout, Arrays.asList("a", "b"));
        TableView<Object> table = new TableView<>(model, layout.toColumnModel());

        assertSame(ProgressCellRenderer.INSTANCE, table.getCellRenderer(1, 0));
        assertInstanceOf(JProgressBar.class, table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0));
        assertInstanceOf(JProgressBar.class, table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0));
    }
}
