package jcolumn;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Listens to both destination cell editors of an OrderDestColumn. When an edit ends, stopped or
 * cancelled, it releases the listeners and callbacks the edit registered on the column's
 * selector, so none of them outlives the edit.
 */
class EditRunnable implements CellEditorListener, Runnable {

    private final OrderDestColumn column;

    EditRunnable(OrderDestColumn column) {
        this.column = column;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        run();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        run();
    }

    /** Releases what the last edit registered on the column's selector. */
    @Override
    public void run() {
        OrderDestColumn.getSelector(column).destroy();
    }
}
