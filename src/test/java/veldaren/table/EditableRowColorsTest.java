/*
 * Tests three small table helpers: the colours and fonts of an EditableRow title row, the unit
 * cycle of ModeQuantityPopup, and the equality rules of ItemEntry. The row helper stubs every
 * abstract method of EditableRow with fixed answers or no-ops, so only decoration and colours are
 * exercised.
 */
package veldaren.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import jtable.basic.CellContext;
import jtable.basic.EditorContext;
import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;

class EditableRowColorsTest {

    private static EditableRow row(Color bg) {
        // The span runs from column 1 to 3, and the row is neither selectable nor focusable. Only
        // the background differs between calls.
        return new EditableRow(null, 7, "Group", bg) {
            public int getSpanStartColumn(CellContext context) { return 1; }
            public int getSpanEndColumn(JTable table, Point evPoint, int id) { return 3; }
            public void prepareRenderer(BaseRowTableModel model, IColumn column, Component component,
                    boolean cellIsSelected, boolean cellHasFocus, EditorContext editorContext) { }
            public boolean isSelectable() { return false; }
            public boolean isFocusable() { return false; }
            public void attachListeners() { }
            public void detachListeners() { }
            public void onAdded() { }
            public String getToolTipText(BaseRowTableModel model, IColumn column, MouseEvent event) { return null; }
        };
    }

    @Test
    void titleRowDrawsInItsColoursWithReadableText() {
        EditableRow dark = row(new Color(20, 20, 80));
        JLabel title = new JLabel("t");
        title.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        // Column 1 is drawn in the row's dark blue with white text and a bold font, while column 2
        // keeps its plain font.
        dark.decorate(title, 1);
        assertEquals(Color.WHITE, title.getForeground());
        assertEquals(new Color(20, 20, 80), title.getBackground());
        assertTrue(title.getFont().isBold());
        JLabel other = new JLabel("o");
        other.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        dark.decorate(other, 2);
        assertFalse(other.getFont().isBold());
        // With a null background, the row reports light grey behind black text and has no row
        // below.
        EditableRow unset = row(null);
        assertEquals(Color.LIGHT_GRAY, unset.getBackgroundColor());
        assertEquals(Color.BLACK, unset.getForegroundColor());
        assertNull(unset.getRowBelow());
    }

    @Test
    void quantityUnitCyclesThroughSharesCashPercent() {
        ModeQuantityPopup popup = new ModeQuantityPopup();
        // Each toggle returns the next unit: dollar, percent, then shares again. Setting a null
        // mode reads back as shares.
        assertEquals(ModeQuantityPopup.ToggleMode.DOLLAR, popup.toggle());
        assertEquals(ModeQuantityPopup.ToggleMode.PCT, popup.toggle());
        assertEquals(ModeQuantityPopup.ToggleMode.SHARES, popup.toggle());
        popup.setMode(null);
        assertEquals(ModeQuantityPopup.ToggleMode.SHARES, popup.getMode());
    }

    @Test
    void listEntriesEqualBySameNodeAndFlagNotLabel() {
        // A proxy node whose equals is identity and whose other methods return null, so no real
        // tree node is needed.
        TreeNodeItem node = (TreeNodeItem) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TreeNodeItem.class}, (p, m, args) -> m.getName().equals("equals") ? p == args[0] : null);
        ItemEntry<TreeNodeItem> a = new ItemEntry<>(node, "  n", false);
        // Entries with the same node and flag are equal even when their labels differ, and a
        // different flag makes them unequal. toString returns the label as given, leading spaces
        // included.
        assertEquals(a, new ItemEntry<>(node, "n", false));
                assertNotEquals(a, new ItemEntry<>(node, "  n", true));
        assertEquals("  n", a.toString());
    }
}
