package veldaren.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JTable;

import jtable.basic.CellContext;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * Specifies settings for cell rendering. This interface is supposed to be used by implementors of row values
 * which want to affect how their values are painted.
 */
public interface CellPaintSettings {
	/**
	 * Gets the first column index of the span covered by this value.
	 * 
	 * @param cell the model containing this value
	 */
	int getPreferredHeight(CellContext cell);

	/**
	 * Gets the last column index of the span covered by this value.
	 * 
	 * @param table the table containing this cell
	 * @param point the table cell location
	 * @param row a row index of this cell
	 */
	int getCellIndex(JTable table, Point point, int row);

	/** The first column of the span covered by this value (see {@link #getPreferredHeight}). */
	default int getStartColumn(CellContext cell) {
		return getPreferredHeight(cell);
	}

	/** The last column of the span covered by this value (see {@link #getCellIndex}). */
	default int getEndColumn(JTable table, Point point, int row) {
		return getCellIndex(table, point, row);
	}

	/**
	 * If the cell bounds should also be updated for columns outside the span.
	 */
	boolean isSelectable4();

	/**
	 * Called before painting a cell inside the span if {@code isResizable} flag is set to {@code true}.
	 * 
	 * @param renderer cell renderer
	 * @param columnIndex current column
	 */
	void applyColumn(Component renderer, int columnIndex);

	/**
	 * If text and icon of label cells outside the span should be cleared.
	 */
	boolean isFocusable();

	/**
	 * Changes some visual style of the component.
	 * 
	 * @param c a component prepared for rendering
	 * @param i an index of the column which rendered
	 * @param wintabColorSchemaStyle settings defining style of the cells
	 */
	void applyStyle(Component c, int i, WintabColorSchemaStyle wintabColorSchemaStyle);

	/**
	 * Changes some kind of font of the component. 
	 * 
	 * @param c a component prepared for rendering
	 * @param container a parent container which renders this component
	 * @param derivedFont a basic font used for rendering
	 */
	void applyFont(Component c, Container container, Font derivedFont);

	/**
	 * If given cell is resizable.
	 * 
	 * @return {@code true} if cell is resizable, {@code false} otherwise
	 */
	boolean isResizable();

	/**
	 * If cell is highlighted.
	 * <p>
	 * Note. There is no sense to return {@code true} if {@code resizable} property is set to {@code false}.
	 * 
	 * @return {@code true} if cell is highlighted, {@code false} otherwise
	 */
	boolean isHighlighted();

	/**
	 * If the given component should be painted for the given column.
	 * 
	 * @param c a component for which the check should be done
	 * @param index a column index for which the check should be done
	 */
	boolean isCellStyled(Component c, int index);
}
