/*
 * Checks the task a TableView starts when its window loses focus while a cell is edited. loseFocus
 * hands a window-lost-focus event, naming the window that takes focus, straight to the table's
 * window focus listener. It then waits 250 ms and drains the event queue so the delayed check has
 * run. Focus going nowhere ends the edit and keeps the value, focus going to a dialog the frame
 * owns keeps editing, and both cases clear the pending task. The last test checks that the
 * listener sits on the frame only while the table is inside it.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** A table editing a cell when its window loses focus: the edit ends unless focus went to a window the table's window owns. */
class WindowLostFocusTaskTest {

    /**
     * Must run on the event thread, as the callers do: it adds the table to the frame and starts
     * editing its single "10" cell.
     */
    private static TableView<?> editingTable(JFrame frame) {
        TableView<?> table = new TableView<>(new DefaultTableModel(new Object[][] {{"10"}}, new Object[] {"Qty"}), new DefaultTableColumnModel());
        // The column model passed in is empty, so this builds column 0 for editCellAt.
        table.createDefaultColumnsFromModel();
        frame.add(table);
        table.editCellAt(0, 0);
        return table;
    }

    /** Sends the lost-focus event and waits for the delayed judgement. */
    private static void loseFocus(TableView<?> table, Window frame, Window opposite) throws Exception {
        // The event's third argument is the window gaining focus: null or an owned dialog in these
        // tests.
        SwingUtilities.invokeAndWait(() -> TableView.getWindowFocusListener(table)
                .windowLostFocus(new WindowEvent(frame, WindowEvent.WINDOW_LOST_FOCUS, opposite, 0, 0)));
        Thread.sleep(250);
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void theEditEndsWhenFocusLeavesForAnotherWindow() throws Exception {
        JFrame frame = new JFrame();
        TableView<?>[] table = new TableView<?>[1];
        SwingUtilities.invokeAndWait(() -> table[0] = editingTable(frame));
        try {
            assertTrue(table[0].isEditing());
            loseFocus(table[0], frame, null);
            assertFalse(table[0].isEditing());
            // Ending the edit left the model value at "10".
            assertEquals("10", table[0].getValueAt(0, 0)); // the value is kept
            assertFalse(table[0].hasPendingFocusTask());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void theEditGoesOnWhenFocusMovesToAnOwnedDialog() throws Exception {
        JFrame frame = new JFrame();
        TableView<?>[] table = new TableView<?>[1];
        SwingUtilities.invokeAndWait(() -> table[0] = editingTable(frame));
        // JDialog(frame) makes the frame its owner, the case in which the task lets the edit go
        // on.
        JDialog owned = new JDialog(frame);
        try {
            loseFocus(table[0], frame, owned);
            assertTrue(table[0].isEditing());
            assertFalse(table[0].hasPendingFocusTask());
        } finally {
            SwingUtilities.invokeAndWait(() -> { owned.dispose(); frame.dispose(); });
        }
    }

    @Test
    void theWindowListensOnlyWhileTheTableIsInIt() throws Exception {
        JFrame frame = new JFrame();
        TableView<?> table = new TableView<>(new DefaultTableModel(1, 1), new DefaultTableColumnModel());
        SwingUtilities.invokeAndWait(() -> {
            frame.add(table);
            frame.pack();
            frame.setVisible(true);
        });
        try {
            SwingUtilities.invokeAndWait(() -> { }); // the table hears it is shown in the window
            SwingUtilities.invokeAndWait(() -> {
                // contains compares with equals, so getWindowFocusListener must give the listener
                // registered on the frame.
                assertTrue(Arrays.asList(frame.getWindowFocusListeners()).contains(TableView.getWindowFocusListener(table)));
                // Taking the table out of the content pane must take its listener off the frame.
                frame.getContentPane().remove(table);
            });
            // Checked in a later event-thread task, so anything the removal queued has run first.
            SwingUtilities.invokeAndWait(() -> assertFalse(
                    Arrays.asList(frame.getWindowFocusListeners()).contains(TableView.getWindowFocusListener(table))));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
