package veldaren.table;

import java.awt.Rectangle;

/**
 * The provider of the currently selected rectangle on screen.
 */
public interface SelectionRectProvider {
	/**
	 * The provider of the currently selected rectangle on screen.
	 *
	 * @param row The row that was just selected
	 * @param col The column under focus
	 * @return the {@link Rectangle} representing the selection
	 */
	Rectangle getSelectionRect(int row, int col);
}
