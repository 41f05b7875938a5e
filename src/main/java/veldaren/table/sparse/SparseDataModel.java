package veldaren.table.sparse;

import javax.swing.table.AbstractTableModel;
import jcolumn.Layout;
import veldaren.table.sparse.SparseTableModel.SparseTableLayoutStyle;

public class SparseDataModel extends AbstractTableModel {
	public SparseDataModel(SparseTableLayoutStyle style, Layout layout, OrderEntryTable table) {
	}
	public int getRowCount() { return 0; }
	public int getColumnCount() { return 0; }
	public Object getValueAt(int r, int c) { return null; }
}
