package veldaren.table.sparse;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import jclient.OrderRow;
import jtable.basic.CellContext;

/**
 * A sparse column that gets the mouse events of its rows. Each callback defaults to ignoring the
 * event, so a column overrides only the ones it handles.
 */
public interface SparseMouseListener {

    /** Whether the table should pass mouse events to the column at all. */
    default boolean isMouseAware() {
        return true;
    }

    /** Where the column's hover highlight is drawn for the event; the mouse position itself. */
    default Point getHighlightPoint(MouseEvent event) {
        return event.getPoint();
    }

    default void onMouseClick(CellContext context, Object value, MouseEvent event) {
    }

    default void onMousePress(OrderRow row, MouseEvent event) {
    }

    default void onMouseRelease(OrderRow row, MouseEvent event) {
    }

    default void onMouseMove(OrderRow row, MouseEvent event) {
    }

    /** A drag over the row ended with the button released on it. */
    default void onMouseDrop(OrderRow row, MouseEvent event) {
    }

    default void onMouseWheel(CellContext context, MouseWheelEvent event) {
    }
}
