package jcolumn.model;

import java.awt.event.MouseEvent;

import jclient.TableRow;

import jtable.basic.CellContext;
import jtable.basic.TableView;

/**
 * Follows the mouse over the cells of a column and tells which rows are to be drawn
 * highlighted.
 */
public interface CellMouseHandler {

    /** Whether the row is drawn highlighted. */
    boolean isHighlighted(TableRow row);

    /** The mouse entered the cell of the row. */
    void mouseEntered(TableView view, CellContext context, Object row, MouseEvent e);

    /** The mouse left the cell of the row. */
    void mouseExited(TableView view, CellContext context, Object row, MouseEvent e);

    /** Whether the row matches the handler's highlight: the same as isHighlighted. */
    default boolean matches(TableRow row) {
        return isHighlighted(row);
    }

    /** The mouse left the cell; the same as mouseExited. */
    default void exited(TableView view, CellContext context, Object row, MouseEvent e) {
        mouseExited(view, context, row, e);
    }

    /** The mouse was dragged over the cell of the row, which then counts as entered. */
    default void dragged(TableView view, CellContext context, Object row, MouseEvent e) {
        mouseEntered(view, context, row, e);
    }
}
