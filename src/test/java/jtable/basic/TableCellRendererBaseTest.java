/*
 * Checks TableCellRendererBase's shared checkbox renderer and its marking helper.
 * CHECKBOX_RENDERER returns one component for every cell and lets the table's model fill it
 * through BaseOrderSetting.configureCell, passing the model column rather than the view column.
 * The background follows the table's normal or selection colour. markComponent gives a cell
 * EMPTY_CELL_BORDER and flags the table with SHOULD_RENDER_SELECTION_KEY, but leaves a FALSE
 * already stored there in place.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** A shared renderer component the table's model fills per cell: model column handed on, selection colours, the selection marker. */
class TableCellRendererBaseTest {

    /** A model that fills the checkbox from its own values, as the program's cell models do. */
    static final class CheckModel extends DefaultTableModel implements BaseOrderSetting {
        /**
         * Records each column configureCell receives, in call order.
         */
        final List<Integer> columns = new ArrayList<>();

        CheckModel() {
            super(new Object[][] {{Boolean.TRUE, Boolean.FALSE}}, new Object[] {"On", "Off"});
        }

        @Override
        public void configureCell(JTable table, JComponent component, int row, int column, boolean isSelected, boolean hasFocus) {
            // The model reads its own value here, which is why the renderer calls below pass null
            // as the value.
            columns.add(column);
            ((JCheckBox) component).setSelected((Boolean) getValueAt(row, column));
        }
    }

    @Test
    void theModelFillsTheSharedComponentByModelColumn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CheckModel model = new CheckModel();
            JTable table = new JTable(model);
            table.setBackground(Color.WHITE);
            table.setSelectionBackground(Color.BLUE);
            // Now view column 0 shows model column 1 ("Off", FALSE) and view column 1 shows model
            // column 0 ("On", TRUE).
            table.getColumnModel().moveColumn(0, 1); // the user dragged "On" to the right
            Component c = TableCellRendererBase.CHECKBOX_RENDERER.getTableCellRendererComponent(table, null, false, false, 0, 0);
            // View column 0 reached configureCell as model column 1, so the box is unticked.
            assertEquals(List.of(1), model.columns);
            assertEquals(false, ((JCheckBox) c).isSelected());
            assertEquals(Color.WHITE, c.getBackground());
            Component again = TableCellRendererBase.CHECKBOX_RENDERER.getTableCellRendererComponent(table, null, true, false, 0, 1);
            // One instance serves every cell, so each call overwrites what the previous cell set:
            // tick and background both change here.
            assertSame(c, again);
            assertEquals(List.of(1, 0), model.columns);
            assertEquals(true, ((JCheckBox) again).isSelected());
            // isSelected true switches the background to the table's selection colour.
            assertEquals(Color.BLUE, again.getBackground());
        });
    }

    @Test
    void markingGivesTheCellBorderAndFlagsTheTableOnce() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(1, 1);
            JLabel cell = new JLabel();
            TableCellRendererBase.markComponent(table, cell);
            assertSame(TableCellRendererBase.EMPTY_CELL_BORDER, cell.getBorder());
            assertEquals(Boolean.TRUE, table.getClientProperty(TableCellRendererBase.SHOULD_RENDER_SELECTION_KEY));
            // Stands for a table that has chosen not to render selection; the second mark must
            // keep this.
            table.putClientProperty(TableCellRendererBase.SHOULD_RENDER_SELECTION_KEY, Boolean.FALSE);
            TableCellRendererBase.markComponent(table, new JLabel());
            assertEquals(Boolean.FALSE, table.getClientProperty(TableCellRendererBase.SHOULD_RENDER_SELECTION_KEY)); // kept
        });
    }
}
