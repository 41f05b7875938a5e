/*
 * Mouse listener for a JTSDateCellEditor. On a press it runs two editor accessors and starts the
 * editor's DelayedTask, and on a release it may clear a flag that the press set. Behaviour depends
 * on jClientMode.altMode(). When it is non-zero, only left-button events count, the press sets the
 * flag through _access$202, and the 500 ms task wrapping a DateEditorPressTask is created on first
 * use. When it is zero, the press starts whatever task the editor already holds.
 */
package veldaren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import twslaunch.jutils.thread.DelayedTask;

class DateEditorMouseListener extends MouseAdapter {
    final JTSDateCellEditor editor;

    DateEditorMouseListener(JTSDateCellEditor editor) {
        this.editor = editor;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        int altMode = jClientMode.altMode();
        JTSDateCellEditor._access$102(this.editor, JTSDateCellEditor._access$000(this.editor));
        boolean leftButton = SwingUtilities.isLeftMouseButton(event);
        if (altMode != 0) {
            if (!leftButton) {
                return;
            }
            JTSDateCellEditor._access$202(this.editor, true);
        }

        DelayedTask task = JTSDateCellEditor._access$300(this.editor);
        if (altMode != 0) {
            // The press task is created once and restarted on every press.
            if (task == null) {
                // The 500 passed to create is the delay. The DateEditorPressTask is built once,
                // with the event of the first press, and later presses reuse it.
                JTSDateCellEditor._access$302(this.editor, DelayedTask.create(500, new DateEditorPressTask(this, event)));
            }
            // Re-read after the possible creation, so the local refers to the stored task.
            task = JTSDateCellEditor._access$300(this.editor);
        }

        // Outside alt mode no task is created here, so the one the editor already holds is
        // started.
        task.start();
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        int altMode = jClientMode.altMode();
        boolean leftButton = SwingUtilities.isLeftMouseButton(event);
        if (altMode != 0) {
            if (!leftButton) {
                return;
            }
            leftButton = JTSDateCellEditor._access$200(this.editor);
        }

        // In alt mode the release reaches this step only for the left button, and clears the flag
        // only if it is still set from the press.
        if (altMode != 0 && leftButton) {
            JTSDateCellEditor._access$202(this.editor, false);
        }

    }
}
