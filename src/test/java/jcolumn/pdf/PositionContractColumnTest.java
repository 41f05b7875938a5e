/*
 * Checks the probability lab's position contract column. handleCheckboxClick toggles a checkable
 * position only on a left click. It then notifies the lab's change listeners, and the lab's
 * checked rows follow. Right clicks and rows that cannot be checked leave things as they are. The
 * header renderer, asked twice for the same cell, gives a panel with exactly a spacer, a marker
 * and bold green text on the header's black background.
 */
package jcolumn.pdf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.*;
import java.util.List;

import javax.swing.*;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

import feature.probabilitylab.positions.CheckablePosition;
import feature.probabilitylab.positions.holdingsExpiriesKey;
import jclient.TableRow;

/** The probability lab's contract column: a click checks or unchecks a position, and its header is drawn in green on black. */
class PositionContractColumnTest {

    /**
     * The smallest checkable row, keeping its state in a field.
     */
    private static final class Position extends TableRow implements CheckablePosition {
        private boolean checked;

        @Override public boolean isChecked() { return checked; }
        @Override public void setChecked(boolean checked) { this.checked = checked; }
    }

    private static MouseEvent click(JTable table, int button, int mask) {
        // A single click at (5, 5) that is not a popup trigger, with the given button and modifier
        // mask.
        return new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, mask, 5, 5, 1, false, button);
    }

    @Test
    void leftClickTogglesThePositionAndTheLabCountsItAgain() {
        // Null is passed straight to the lab's constructor; only its rows and change listeners are
        // used here.
        holdingsExpiriesKey lab = new holdingsExpiriesKey(null);
        Position first = new Position(), second = new Position();
        lab.getRows().add(first);
        lab.getRows().add(second);
        // A one-element array lets the listener lambda count notifications.
        int[] told = {0};
        lab.addChangeListener(e -> told[0]++);
        PositionContractSingleDesc column = new PositionContractSingleDesc();
        JTable table = new JTable();
        column.handleCheckboxClick(lab, second, click(table, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK));
        assertTrue(second.isChecked());
        assertEquals(List.of(second), lab.getCheckedRows());
        // A single left click fires exactly one change notification.
        assertEquals(1, told[0]);
        column.handleCheckboxClick(lab, second, click(table, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK));
        // Right clicks are ignored, so the position stays checked.
        assertTrue(second.isChecked(), "other buttons leave it");
        // A plain TableRow cannot be checked. The next left click on the position still unchecks
        // it, so this click changed nothing.
        column.handleCheckboxClick(lab, new TableRow(), click(table, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK));
        column.handleCheckboxClick(lab, second, click(table, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK));
        assertFalse(second.isChecked());
        // Unchecking removes the position again, which leaves the checked list empty.
        assertEquals(List.of(), lab.getCheckedRows());
    }

    @Test
    void headerOnBlackIsDrawnInGreenBesideItsMarker() {
        JTable table = new JTable(1, 1);
        table.getTableHeader().setBackground(Color.BLACK);
        TableCellRenderer header = new PositionContractSingleDesc().getCellRenderer();
        // The first call only warms the renderer, so the count below shows that a second render
        // does not add components again.
        header.getTableCellRendererComponent(table, "CONTRACT", false, false, -1, 0);
        JPanel panel = (JPanel) header.getTableCellRendererComponent(table, "CONTRACT", false, false, -1, 0);
        assertEquals(3, panel.getComponentCount(), "spacer, marker and text, once");
        Component text = panel.getComponent(2);
        // The text is drawn in the green given as RGB when the header background is black.
        assertEquals(new Color(33, 234, 0), text.getForeground());
        assertEquals(Color.BLACK, panel.getBackground());
        // The marker takes on the header's black as well.
        assertEquals(Color.BLACK, panel.getComponent(1).getBackground());
        assertTrue(text.getFont().isBold());
    }
}
