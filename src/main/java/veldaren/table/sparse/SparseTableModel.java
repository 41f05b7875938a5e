package veldaren.table.sparse;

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
	}

	private SparseTableModel() {
	}
}
