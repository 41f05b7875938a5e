package veldaren.table.sparse;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.OrderColumns;
import jcolumn.TickerColumns;

/**
 * Names the layout styles of sparse tables.
 */
public final class SparseTableModel {

	/** How a sparse table arranges its cells. */
	public enum SparseTableLayoutStyle {
		/** Quote-style rows: labels above values. */
		TICKER,
		/** Order entry rows: one field per cell. */
		ORDER;

		/** Only ticker tables can be laid out horizontally or vertically. */
		public boolean supportLayoutOrientation() {
			return this == TICKER;
		}

		/** A new, empty column list of this style; its columns are made from the style's catalog. */
		public Columns newColumns() {
			return this == TICKER ? new TickerColumns() : new OrderColumns();
		}

		/** A fresh column of the id made from the style's catalog, or null when the catalog has none. */
		public Column copyByColId(int colId) {
			Columns list = newColumns();
			list.addColumn(colId);
			return list.isEmpty() ? null : list.get(0);
		}

		/** The column list of the layout that a sparse table shows. */
		public Columns columns(Layout layout) {
			return layout.getColumns();
		}
	}

	private SparseTableModel() {
	}
}
