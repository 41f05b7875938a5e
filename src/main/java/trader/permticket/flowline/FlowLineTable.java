package trader.permticket.flowline;

import veldaren.table.sparse.OrderSparseTable;
import veldaren.table.sparse.SparseDataModel;

/**
 * Sparse table of a flow line panel: its cells are editable only while the flow line is, and
 * nothing is edited once the panel was destroyed.
 */
class FlowLineTable
extends OrderSparseTable {
    final FlowLineOrderEntryPanel editor;

    FlowLineTable(FlowLineOrderEntryPanel flowLineOrderEntryPanel, SparseDataModel model) {
        super(model);
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (this.editor == null) return super.isCellEditable(row, column);
        if (FlowLineOrderEntryPanel.destroyedOf(this.editor).get()) return false;
        FlowLineOrderEditor flowLine = FlowLineOrderEntryPanel.flowLineOf(this.editor);
        if (flowLine != null && !flowLine.isEditable()) return false;
        return super.isCellEditable(row, column);
    }
}
