package qmor.orders;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Refreshes the order table once an edit of one of its cells ends: the order may have changed,
 * so its values are updated and the window fitted to the new content.
 */
class CellEditorWatcher implements CellEditorListener {
    private final OrderTable2 table;

    CellEditorWatcher(OrderTable2 table) {
        this.table = table;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        OrderTable2.refreshUpdaterOf(table);
        OrderTable2.refreshWindowOf(table);
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        OrderTable2.refreshWindowOf(table);
    }
}
