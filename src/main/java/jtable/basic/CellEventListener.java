package jtable.basic;

import java.awt.event.MouseEvent;

import jclient.TableRow;

/**
 * A column that handles the mouse over its cells itself: clicks, presses and releases, the row
 * under the mouse being armed, and row selection by mouse.
 */
public interface CellEventListener {

	/** True when the column takes the mouse event instead of the table. */
	boolean isMouseHandled(MouseEvent e);

	void mouseClicked(TableView table, CellContext cellContext, Object rowObject, MouseEvent e);

	void mousePressed(TableView table, CellContext cellContext, Object rowObject, MouseEvent e);

	void mouseReleased(TableView table, CellContext cellContext, Object rowObject, MouseEvent e);

	/** The mouse went down over the row's cell. */
	void armRow(TableRow row, MouseEvent e);

	/** The mouse left the row's cell or was released. */
	void disarmRow(TableRow row, MouseEvent e);

	void onRowMouseMove(TableRow row, MouseEvent e);

	/** The row was selected or deselected by the mouse event. */
	void onRowSelect(TableView table, boolean isSelection, Object rowObject, MouseEvent e);

	/** True when the row is the target of the column's mouse action. */
	boolean isRowActive(Object row);

	/** True when the mouse event presses the column's action on the row. */
	boolean isRowPressed(Object row, MouseEvent e);
}
