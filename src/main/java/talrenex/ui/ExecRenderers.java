/*
 * Gives execution tables one shared renderer that formats quantities its own way and aligns cells
 * by the type of their value.
 */
package talrenex.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import jutils.Quantity;

/** The cell renderers of the execution tables. */
public final class ExecRenderers {

    /** Text cells: numbers and quantities right-aligned, an unset quantity blank, the rest left-aligned. */
    public static final TableCellRenderer DEFAULT = new TextRenderer();

    private ExecRenderers() {
    }

    private static final class TextRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Object shown = value;
            // numeric is taken from the original value, so an invalid Quantity that is rendered
            // blank still keeps right alignment.
            boolean numeric = value instanceof Number || value instanceof Quantity;
            if (value instanceof Quantity) {
                Quantity quantity = (Quantity) value;
                shown = quantity.isValid() ? Quantity.format(quantity) : "";
            }
            // The superclass sets the text and selection colours from shown and returns this same
            // label; alignment is then set on every call because the one instance is reused for
            // all cells.
            super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
            setHorizontalAlignment(numeric ? SwingConstants.RIGHT : SwingConstants.LEFT);
            return this;
        }
    }
}
