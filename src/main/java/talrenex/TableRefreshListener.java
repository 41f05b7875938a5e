/*
 * Applies queued execution records to the execution table model. Three sentinel records, matched
 * by identity, act as control signals: one rebuilds the table, one resets its skip state and one
 * finishes a render pass. Any other record is added to the model, in batch mode while batching is
 * on. afterEvents revalidates the column model, but only while the status bar is active.
 */
package talrenex;

import jutils.thread.EventQueue2;
import twslaunch.jutils.thread.DelayedTask;

// Updates the execution table for queued execution records and for the control signals.
class TableRefreshListener extends EventQueue2<ExecutionRecord> {
    final ExecTableModel table;

    TableRefreshListener(ExecTableModel model) {
        this.table = model;
    }

    @Override
    public void onEvent(ExecutionRecord record) {
        if (record == ExecutionRecord.DATA_CHANGED) {
            this.table.rebuild();
            this.table.fireTableDataChanged();
            return;
        }
        if (record == ExecutionRecord.SKIP_RESET) {
            ExecTableModel.skipState(this.table).reset();
            return;
        }
        if (record == ExecutionRecord.RENDER) {
            // While batching is on, the render pass refreshes every row with refreshRow(false) and
            // then clears the flag. Records added after that are no longer in batch mode.
            if (ExecTableModel.isBatching(this.table)) {
                ExecTableModel.trace(this.table, "completing loop");
                ExecTableModel.trace(this.table, "calculating all rows");
                for (ExecTableRow row : ExecTableModel.rows(this.table)) {
                    row.refreshRow(false);
                }
                ExecTableModel.setBatching(this.table, false);
            }

            this.table.recalculate();
            if (ExecTableModel.statusBar(this.table) != null) {
                ExecTableModel.statusBar(this.table).setActive(false);
            }

            // The pending flag is cleared before the task is scheduled, so one render pass
            // schedules at most one cleanup, with a delay of 500.
            if (ExecTableModel.isCleanupPending(this.table)) {
                ExecTableModel.setCleanupPending(this.table, false);
                ExecTableModel.pendingRows(this.table).clear();
                DelayedTask.schedule(500, ExecTableModel.cleanupTask(this.table));
            }

            if (ExecTableModel.columnModel(this.table) != null && !this.table.getOwner().getConfig().isRefreshSuppressed()) {
                ExecColumnModel columnModel = ExecTableModel.columnModel(this.table);
                // a single delayed column refresh is scheduled when any row needs it
                for (ExecTableRow row : ExecTableModel.rows(this.table)) {
                    if (row.hasAlternate() || row.isTopLevel()) {
                        DelayedTask.schedule(1000, new ColumnRefreshTask(this, columnModel));
                        break;
                    }
                }
            }

            return;
        }

        this.table.addRecord(record,
                ExecTableModel.isBatching(this.table));
    }

    @Override
    public void afterEvents() {
        ExecStatusBar statusBar = ExecTableModel.statusBar(this.table);
        // Returns early when there is no status bar or it is inactive, which is the state a RENDER
        // event leaves it in.
        if (statusBar == null || !statusBar.isActive()) {
            return;
        }

        ExecColumnModel columnModel = ExecTableModel.columnModel(this.table);
        if (columnModel != null) {
            columnModel.revalidate();
        }
    }
}
