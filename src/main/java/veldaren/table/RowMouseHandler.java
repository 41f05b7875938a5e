package veldaren.table;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jtable.basic.TableView;

/**
 * Follows the mouse over the rows of a column that acts on click: the row the left button went
 * down on is the target until the button is released, so the row can be drawn pressed.
 */
public class RowMouseHandler {

	private Object target;
	private TableView<?> table;

	/** Takes a press or release over the row; a press that selects the row makes it the target. */
	public void handleMouse(TableView<?> table, boolean isSelection, Object rowObject, MouseEvent e) {
		if (e == null) {
			return;
		}
		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			if (SwingUtilities.isLeftMouseButton(e) && isSelection) {
				setTarget(table, rowObject);
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
		case MouseEvent.MOUSE_EXITED:
			setTarget(table, null);
			break;
		default:
			break;
		}
	}

	/** Whether the row is the one the button went down on. */
	public boolean isTarget(Object row) {
		return row != null && row == target;
	}

	/** Whether the event is the left button held over the target row. */
	public boolean matchesAction(Object row, MouseEvent e) {
		if (!isTarget(row) || e == null || !SwingUtilities.isLeftMouseButton(e)) {
			return false;
		}
		int id = e.getID();
		return id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
	}

	private void setTarget(TableView<?> newTable, Object row) {
		if (row == target) {
			return;
		}
		target = row;
		TableView<?> old = table;
		table = row == null ? null : newTable;
		if (old != null) {
			old.repaint();
		}
		if (newTable != null && newTable != old) {
			newTable.repaint();
		}
	}
}
