package com.ib.jolt.gui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

import com.ib.jolt.gui.fonts.FontTypeIf;

/** The offset table's fonts: cells, header and row height from the font types, and header tool tips for cut titles. */
class IgnoreHeaderUITableTest {

    private static FontTypeIf font(int size) {
        Font f = new Font(Font.DIALOG, Font.PLAIN, size);
        return new FontTypeIf() {
            @Override public String getFontTypeId() { return "size" + size; }
            @Override public Font getFont() { return f; }
        };
    }

    private static Component header(IgnoreHeaderUITable table, String title) {
        TableCellRenderer r = table.getTableHeader().getDefaultRenderer();
        return r.getTableCellRendererComponent(table, title, false, false, -1, 0);
    }

    @Test
    void fontTypesSetTheCellsTheHeaderAndTheRowHeight() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            IgnoreHeaderUITable table = new IgnoreHeaderUITable(new DefaultTableModel(new Object[] {"Offset"}, 2), false);
            FontTypeIf data = font(12), head = font(20);
            table.setFontType(data, head);
            assertEquals(data.getFont(), table.getFont());
            assertEquals(head.getFont(), table.getTableHeader().getFont());
            assertEquals(head.getFont(), header(table, "Offset").getFont());
            assertEquals(data.getLabelHeight(), table.getRowHeight(), "rows follow the cell font");

            table.setFontType(data, null);
            assertEquals(data.getFont(), header(table, "Offset").getFont(), "no header font: the cell font");
        });
    }

    @Test
    void aCutHeaderTitleGetsAToolTipUnlessTurnedOff() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            IgnoreHeaderUITable table = new IgnoreHeaderUITable(new DefaultTableModel(new Object[] {"A"}, 1), false);
            table.setFontType(font(12));
            table.getColumnModel().getColumn(0).setWidth(10);
            String longTitle = "A much longer column title";
            assertEquals(longTitle, ((JComponent) header(table, longTitle)).getToolTipText());
            table.getColumnModel().getColumn(0).setWidth(1000);
            assertNull(((JComponent) header(table, longTitle)).getToolTipText());
            table.getColumnModel().getColumn(0).setWidth(10);
            table.setHeaderAutoToolTipEnabled(false);
            assertNull(((JComponent) header(table, longTitle)).getToolTipText());
        });
    }
}
