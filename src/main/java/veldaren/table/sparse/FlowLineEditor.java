package veldaren.table.sparse;

import jcolumn.PlusIconStyle;

public class FlowLineEditor extends SparseRow {
	public FlowLineEditor(SparseDataModel model, OrderEntryTable table, PlusIconStyle style) {
	}
}
