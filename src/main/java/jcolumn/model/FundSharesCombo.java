package jcolumn.model;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import veldaren.JTSCombo;

/**
 * The shares combo of the cell editor: a value picked from its list is committed to the cell at once.
 */
class FundSharesCombo extends JTSCombo<ComboChoice> {

    /** The model whose cells the combo edits. */
    private final FundSharesColumnModel model;

    FundSharesCombo(FundSharesColumnModel model) {
        this.model = model;
    }

    FundSharesColumnModel getModel() {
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
