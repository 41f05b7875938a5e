package jtable.basic;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Last step of rendering a table cell: makes the renderer component use the table's font and
 * paint its background, whatever earlier styling left on it.
 */
public final class ClearingFlags {

    private ClearingFlags() {
    }

    /** Applies the table's font and an opaque background to the cell component. */
    public static void apply(JTable table, Component c) {
        if (table == null || c == null || table.getFont() == null) {
            return;
        }
        if (c.getFont() == null || c.getFont().getSize() != table.getFont().getSize()) {
            c.setFont(c.getFont() == null ? table.getFont() : c.getFont().deriveFont(table.getFont().getSize2D()));
        }
        if (c instanceof JComponent) {
            ((JComponent) c).setOpaque(true);
        }
    }
}
