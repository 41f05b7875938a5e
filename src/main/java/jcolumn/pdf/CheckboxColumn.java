package jcolumn.pdf;

import java.awt.event.MouseEvent;

import jclient.TableRow;

import jtable.basic.CellContext;
import jtable.basic.TableView;

/**
 * A contract column that draws a check box in its cells: the table passes it the mouse moves over
 * a cell, to show the hover, and the clicks on a row, to toggle its check.
 */
public interface CheckboxColumn {

    /** The mouse moved over the cell of the row at the view row and column. */
    void updateHoverState(TableView table, int row, int column, TableRow rowObject, MouseEvent event);

    /** The mouse was clicked on the row's cell. */
    void handleCheckboxClick(CellContext context, Object rowObject, MouseEvent event);
}
