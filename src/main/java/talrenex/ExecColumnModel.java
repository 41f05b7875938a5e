package talrenex;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Model of an execution table whose columns are described by ColumnInfo entries: it tells the
 * column shown at a view index, how it sorts, and styles its cells.
 *
 * @param <C> the column collection of the table
 */
public interface ExecColumnModel<C> {

	/** The column shown at the view index. */
	ColumnInfo getColumnInfo(int viewIndex);

	/** The key the column at the view index sorts by. */
	ExecSortKey getSortKey(int viewIndex);

	/** The layout that styles the table's cells. */
	ColumnLayout<C> getLayout();

	/** Lays the columns out again after the rows changed, e.g. widths fitted to the new values. */
	void revalidate();

	/** Prepares the renderer of the cell at the row and view column. */
	void renderCell(JTable table, Component renderer, int row, int viewColumn, boolean selected, boolean focused);
}
