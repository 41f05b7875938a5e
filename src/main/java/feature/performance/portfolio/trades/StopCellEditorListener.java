package feature.performance.portfolio.trades;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Listens to the per-column editors of a composite cell editor: when one of them stops or cancels
 * its edit, the whole composite edit is stopped or cancelled with it.
 */
class StopCellEditorListener implements CellEditorListener {
    final CompositeCellEditor owner;

    /**
     * @param owner the composite editor whose edit follows the column editors
     * @param unused not read; kept for the form the composite editor constructs it with
     */
    StopCellEditorListener(CompositeCellEditor owner, Object unused) {
        this.owner = owner;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        this.owner.stopCellEditing();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        this.owner.cancelCellEditing();
    }
}
