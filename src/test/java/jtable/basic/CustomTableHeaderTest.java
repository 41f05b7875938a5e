/*
 * Checks a table header that takes its tooltip from a TooltipTableModel, mapping the mouse x
 * through the shown column order to the model column. It gives no tooltip off the columns, for a
 * plain model, or when tooltips are off, and it shows the suppressed cursor as the default one.
 * The two statics it changes are global, so they are restored after each test.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CustomTableHeaderTest {

    private static class TipModel extends DefaultTableModel implements TooltipTableModel {
        TipModel() {
            super(new Object[] {"A", "B", "C"}, 1);
        }

        @Override
        public String getToolTipText(JTable table, int modelColumn, MouseEvent e) {
            return "tip" + modelColumn;
        }
    }

    @AfterEach
    void restoreStatics() {
        CustomTableHeader.tooltipsEnabled = true;
        CustomTableHeader.suppressedCursor = null;
    }

    private static MouseEvent at(CustomTableHeader header, int x) {
        // A mouse-moved event on the header at x, 5 pixels down.
        return new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0L, 0, x, 5, 0, false);
    }

    @Test
    void headerTooltipIsTheModelsTextOfTheModelColumnUnderTheMouse() {
        JTable table = new JTable(new TipModel());
        CustomTableHeader header = new CustomTableHeader(table.getColumnModel());
        table.setTableHeader(header);
        for (int i = 0; i < 3; i++) {
            // Fixed 50-pixel widths make the x positions below fall in known columns.
            table.getColumnModel().getColumn(i).setWidth(50);
        }
        table.moveColumn(0, 2); // shown order B, C, A

        // An x of 10 lies in shown column 0, which is B, model column 1. An x of 120 lies in 100
        // to 149, shown column 2, which is A, model column 0. An x of 500 is past all 150 pixels.
        assertEquals("tip1", header.getToolTipText(at(header, 10)));
        assertEquals("tip0", header.getToolTipText(at(header, 120)));
        assertNull(header.getToolTipText(at(header, 500)));

        CustomTableHeader.tooltipsEnabled = false;
        assertNull(header.getToolTipText(at(header, 10)));
    }

    @Test
    void aPlainModelGivesNoHeaderTooltip() {
        JTable table = new JTable(new DefaultTableModel(new Object[] {"A"}, 1));
        CustomTableHeader header = new CustomTableHeader(table.getColumnModel());
        table.setTableHeader(header);
        table.getColumnModel().getColumn(0).setWidth(50);
        assertNull(header.getToolTipText(at(header, 10)));
    }

    @Test
    void theSuppressedCursorIsShownAsTheDefaultOne() {
        CustomTableHeader header = new CustomTableHeader();
        Cursor resize = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        Cursor hand = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        CustomTableHeader.suppressedCursor = resize;

        header.setCursor(resize);
        assertSame(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), header.getCursor());
        header.setCursor(hand);
        assertSame(hand, header.getCursor());
    }
}
