package jcolumn;

import javax.swing.table.TableCellEditor;

import jtable.basic.CellContext;

/**
 * Order column whose cells are never edited in place.
 */
public abstract class NonEditableOrderColumn extends OrderColumn {

    private static final long serialVersionUID = 1L;

    public NonEditableOrderColumn(int id, ColumnCategory category) {
        super(id, new BrList(category.getSpecs()));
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
}
