package veldaren.table.sparse;

import javax.swing.JTable;

public class SparseTable extends JTable {
	public enum ElasticRowMode { NONE }
	public SparseTable(SparseDataModel model) {
		super(model);
	}
}
