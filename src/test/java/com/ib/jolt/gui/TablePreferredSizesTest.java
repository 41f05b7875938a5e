package com.ib.jolt.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.jupiter.api.Test;

/** Measuring a table for packing: cell widths with padding, row height with the row margin, and headerless tables. */
class TablePreferredSizesTest {

    /** Renders each cell at a width of ten pixels per character and a fixed height. */
    private static final class FixedRenderer extends DefaultTableCellRenderer {
        private final int height;

        FixedRenderer(int height) {
            this.height = height;
        }

        @Override
        public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
            JLabel label = new JLabel();
            label.setPreferredSize(new Dimension(10 * String.valueOf(v).length(), height));
            return label;
        }
    }

    private static JTable table(int cellHeight) {
        JTable table = new JTable(new Object[][] {{"abc", "x"}, {"a", "abcdef"}, {"ab", "y"}}, new Object[] {"A", "B"});
        table.setDefaultRenderer(Object.class, new FixedRenderer(cellHeight));
        table.getColumnModel().setColumnMargin(1);
        table.setRowMargin(2);
        return table;
    }

    private static <T> T onEdt(java.util.function.Supplier<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> result.set(work.get()));
        return result.get();
    }

    @Test
    void bodyIsMeasuredFromTheWidestAndTallestCells() throws Exception {
        TableHelper.PreferredSizes sizes = onEdt(() -> TableHelper.getPreferredSizes(table(16), TableHelper.PackPolicy.SUPERSEDE, 4, 5));
        // widest cell + column margin 1 + row padding 5
        assertArrayEquals(new int[] {36, 66}, sizes.getPreferredCellWidths());
        // tallest cell 16 + row margin 2, three rows
        assertEquals(18, sizes.getRowHeight());
        assertEquals(new Dimension(102, 54), sizes.getBodySize());
        assertEquals(54 + sizes.getHeaderSize().height, sizes.getTotalSize().height);
    }

    @Test
    void tableWithoutHeaderIsPackedFromItsBody() throws Exception {
        JTable packed = onEdt(() -> {
            JTable table = table(16);
            table.setTableHeader(null);
            TableHelper.PreferredSizes sizes = TableHelper.packAndGetPreferredSizes(table, TableHelper.PackPolicy.MAXWIDTH, 4, 5, false);
            assertEquals(0, sizes.getHeaderSize().height);
            assertArrayEquals(new int[] {36, 66}, sizes.getPreferredCellWidths());
            return table;
        });
        assertEquals(18, packed.getRowHeight());
        assertEquals(66, packed.getColumnModel().getColumn(1).getPreferredWidth());
    }
}
