package veldaren.table.sparse;

import jclient.OrderRow;
import jcolumn.Column;
import jtable.row.BaseRowTable;

public class OrderEntryTable extends BaseRowTable {
	public OrderEntryTable() {
	}

	@Override
	public Column getColumnFor(int column, int row, OrderRow rowValue) {
		return null;
	}
}
