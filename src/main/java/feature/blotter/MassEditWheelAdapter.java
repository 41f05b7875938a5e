package feature.blotter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;

import veldaren.massedit.MassEditTable;

/**
 * Ends the cell edit of the mass edit table when the wheel scrolls it, so the editor does not
 * stay over a row that moved away.
 */
class MassEditWheelAdapter extends MouseAdapter {
    private final MouseWheelForwarder forwarder;

    MassEditWheelAdapter(MouseWheelForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (!(e.getSource() instanceof MassEditTable) || !forwarder.manager.isShowing()) {
            return;
        }
        MassEditTable table = (MassEditTable) e.getSource();
        if (table.isEditing() && table.getCellEditor() != null && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }
}
