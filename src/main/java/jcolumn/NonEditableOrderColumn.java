package jcolumn;

import javax.swing.table.TableCellEditor;

import jclient.OrderRow;

import jtable.basic.ButtonCellColumn;
import jtable.basic.CellContext;

/**
 * Order column whose cells are never edited in place.
 */
public abstract class NonEditableOrderColumn extends OrderColumn {

    private static final long serialVersionUID = 1L;

    public NonEditableOrderColumn(int id, ColumnCategory category) {
        super(id, new BrList(category.getSpecs()));
    }

    public NonEditableOrderColumn(int id, ColumnSpec... specs) {
        super(id, new BrList(specs));
    }

    public NonEditableOrderColumn(int id, int alternateId, ColumnSpec... specs) {
        super(id, alternateId, new BrList(specs));
    }

    @Override
    public boolean isEditable(CellContext context, Object row) {
        return false;
    }

    @Override
    public TableCellEditor getCellEditorFor(CellContext context, Object row) {
        return null;
    }

    /**
     * Whether a click on this column's cell acts on the row (transmit, save, cancel and the like).
     * Only button columns act, and only for a row holding an order; button columns refine this.
     */
    public boolean isExecutable(OrderRow row, CellContext context) {
        return this instanceof ButtonCellColumn && row != null && row.getOrder() != null;
    }
}
