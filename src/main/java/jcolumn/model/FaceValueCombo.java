package jcolumn.model;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import veldaren.JTSCombo;

/**
 * The face value combo of the cell editor: a value picked from its list is committed to the cell at once.
 */
class FaceValueCombo extends JTSCombo<ComboChoice> {

    /** The model whose cells the combo edits. */
    private final FaceValueColumnModel model;

    FaceValueCombo(FaceValueColumnModel model) {
        this.model = model;
    }

    FaceValueColumnModel getModel() {
        return model;
    }

    @Override
    protected void setSelectedAfterPopup() {
        JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, this);
        if (table != null && table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
