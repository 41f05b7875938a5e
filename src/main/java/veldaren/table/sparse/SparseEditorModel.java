package veldaren.table.sparse;

import javax.swing.table.TableCellEditor;

import jclient.OrderRow;
import jcolumn.Column;

/** Adapts the editor a column gives for a cell of a sparse table before it is shown. */
public interface SparseEditorModel {

	/** The editor to show for the column and row; the column's own editor adapted, or it as is. */
	TableCellEditor editorFor(Column column, OrderRow row, TableCellEditor columnEditor);
}
