/*
 * While the table is editing (or whenever CellContext.getFlags() is null), window focus changes
 * schedule delayed follow-up tasks, and each task is recorded on the table; both tasks clear that
 * record when they run.
 */
package jtable.basic;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import twslaunch.jutils.thread.DelayedTask;

/*default*/
class EditorWindowFocusListener implements WindowFocusListener {
    final TableView table;

    EditorWindowFocusListener(TableView table) {
        this.table = table;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        int[] cellFlags = CellContext.getFlags();
        TableView tableView = this.table;
        if (cellFlags == null || tableView.isEditing()) {
            // DelayedFocusRestore runs after a delay of 250, longer than the lost-focus check's
            // 100.
            DelayedTask delayedTask = DelayedTask.schedule(250, new DelayedFocusRestore(this));
            TableView.setFocusGainedTask(tableView, delayedTask);
        }
    }

    @Override
    public void windowLostFocus(WindowEvent event) {
        int[] cellFlags = CellContext.getFlags();
        TableView tableView = this.table;
        if (cellFlags == null || tableView.isEditing()) {
            // WindowLostFocusTask keeps the event so the table's canStopEditing can inspect it.
            DelayedTask delayedTask = DelayedTask.schedule(100, new WindowLostFocusTask(this, event));
            TableView.setFocusLostTask(tableView, delayedTask);
        }
    }
}
