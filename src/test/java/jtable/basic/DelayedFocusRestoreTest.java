/*
 * Checks the delayed task a TableView starts when its window gains focus while a cell is being
 * edited. gainFocus puts the table in a frame, starts editing its only cell and hands a
 * window-gained-focus event straight to the table's window focus listener. It then waits and
 * drains the event queue so the task has run. The Table subclass fixes what hasFocus answers and
 * counts restoreCellEditor calls, so the test can see whether the editor came back and whether the
 * pending task was cleared.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** A window regaining focus: after the delay the edited cell gets focus back if its table still has it. */
class DelayedFocusRestoreTest {

    /** An editing table whose focus is given, counting the times its editor is given focus back. */
    private static class Table extends TableView<Object> {
        /**
         * hasFocus returns this value, so the test chooses what the task sees instead of depending
         * on real keyboard focus.
         */
        final boolean focused;
        int restored;
        Table(boolean focused) {
            super(new DefaultTableModel(new Object[][] {{"10"}}, new Object[] {"Qty"}), new DefaultTableColumnModel());
            this.focused = focused;
            // The column model passed in is empty, so this builds column 0 for editCellAt to edit.
            createDefaultColumnsFromModel();
        }
        @Override public boolean hasFocus() { return focused; }
        /**
         * Counts the call and still runs the table's own restore.
         */
        @Override public void restoreCellEditor() { restored++; super.restoreCellEditor(); }
    }

    private static void gainFocus(Table table, JFrame frame) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.add(table);
            table.editCellAt(0, 0);
            // Calling the listener directly avoids depending on the platform giving the frame real
            // focus.
            TableView.getWindowFocusListener(table).windowGainedFocus(new WindowEvent(frame, WindowEvent.WINDOW_GAINED_FOCUS));
            assertTrue(table.hasPendingFocusTask());
        });
        // Sleeps 320 ms so the delayed task is due, then an empty invokeAndWait lets anything it
        // queued on the event thread finish.
        Thread.sleep(320);
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void theEditorIsRestoredOnlyWhileTheTableHasFocusAndTheTaskEnds() throws Exception {
        JFrame frame = new JFrame();
        try {
            Table focused = new Table(true), elsewhere = new Table(false);
            gainFocus(focused, frame);
            assertEquals(1, focused.restored);
            assertFalse(focused.hasPendingFocusTask());

            gainFocus(elsewhere, frame);
            assertEquals(0, elsewhere.restored);
            assertFalse(elsewhere.hasPendingFocusTask(), "the pending task is cleared in every case");
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
