/*
 * Checks the icon renderer of the position contract column inside a real JTable. Row 0 of the
 * model is a checkable position and row 1 a plain TableRow. The renderer uses the row index to
 * find the row. A checkable row gets a panel with a check box showing its checked state, then the
 * text, all on one background. Other rows get only gray text. It also checks that a fresh table's
 * first check box shows no rollover.
 */
package jcolumn.pdf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

import feature.probabilitylab.positions.CheckablePosition;
import jclient.TableRow;
import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.NonEditableColumn;

/** The lab's position cells: a check box showing the checked state before checkable rows, gray text for the rest. */
class CheckedPositionContractRendererTest {

    /**
     * The smallest checkable row: a TableRow that keeps its checked flag in a field.
     */
    private static final class Position extends TableRow implements CheckablePosition {
        private boolean checked;
        @Override public boolean isChecked() { return checked; }
        @Override public void setChecked(boolean checked) { this.checked = checked; }
    }

    @Test
    void checkableRowsGetTheirCheckBoxAndOthersAreGray() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Position position = new Position();
            position.setChecked(true);
            PositionContractSingleDesc column = new PositionContractSingleDesc();
            ColumnLayout2 columns = new ColumnLayout2();
            // A single non-editable column gives the model one column, so cells at column 0 exist.
            columns.addColumns(new jtable.basic.IColumn[] {new NonEditableColumn<TableRow, CellContext<TableRow>>(1, "Contract", 100) { }});
            // Row order matters: index 0 is the checkable position and index 1 the plain row that
            // the second call asks for.
            CellContext<TableRow> model = new CellContext<>(columns, List.of(position, new TableRow()));
            JTable table = new JTable(model);
            TableCellRenderer renderer = column.getIconRenderer();

            JPanel checkable = (JPanel) renderer.getTableCellRendererComponent(table, "IBM", false, false, 0, 0);
            // The check box comes first and the text second.
            assertEquals(2, checkable.getComponentCount());
            JCheckBox box = (JCheckBox) checkable.getComponent(0);
            // The box reflects the position's checked state, set to true above.
            assertTrue(box.isSelected());
            // The panel takes the text's background, so the cell reads as one block.
            assertEquals(checkable.getComponent(1).getBackground(), checkable.getBackground());

            JPanel plain = (JPanel) renderer.getTableCellRendererComponent(table, "SPX", false, false, 1, 0);
            // A plain TableRow is not a CheckablePosition, so only the text component remains.
            assertEquals(1, plain.getComponentCount(), "no check box for a row that cannot be checked");
            assertEquals(Color.GRAY, plain.getComponent(0).getForeground());
        });
    }

    @Test
    void theFirstRowsCheckBoxHasNoRolloverBeforeTheMouseMoves() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ColumnLayout2 columns = new ColumnLayout2();
            columns.addColumns(new jtable.basic.IColumn[] {new NonEditableColumn<TableRow, CellContext<TableRow>>(1, "Contract", 100) { }});
            JTable table = new JTable(new CellContext<>(columns, List.of(new Position())));
            // The mouse has never entered this new table, so the box's model must not report
            // rollover.
            JPanel cell = (JPanel) new PositionContractSingleDesc().getIconRenderer().getTableCellRendererComponent(table, "IBM", false, false, 0, 0);
            assertFalse(((JCheckBox) cell.getComponent(0)).getModel().isRollover());
        });
    }
}
