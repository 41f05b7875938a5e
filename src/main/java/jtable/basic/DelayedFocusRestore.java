/*
 * Runnable that EditorWindowFocusListener schedules on window focus gain so the table can
 * reinstate its cell editor.
 */
package jtable.basic;

/*default*/
class DelayedFocusRestore
implements Runnable {
    final EditorWindowFocusListener listener;

    /*default*/ DelayedFocusRestore(EditorWindowFocusListener editorWindowFocusListener) {
        this.listener = editorWindowFocusListener;
    }

    @Override
    public void run() {
        int[] cellFlags = CellContext.getFlags();
        if (cellFlags != null) {
            if (this.listener.table.hasFocus()) {
                this.listener.table.restoreCellEditor();
            }
        }
        // Runs on every path, so the finished task never stays recorded on the table.
        TableView.setFocusGainedTask(this.listener.table, null);
    }
}
