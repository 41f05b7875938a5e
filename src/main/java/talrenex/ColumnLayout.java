package talrenex;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Lays out and styles the cells of an execution table whose columns are held by a collection.
 *
 * @param <C> the column collection of the table
 */
public interface ColumnLayout<C> {

	/** Applies the style of the cell at the row and view column to its renderer. */
	void applyStyle(JTable table, Component renderer, int row, int viewColumn, boolean selected);
}
