package jcolumn.composite;

import java.awt.event.MouseEvent;

import jtable.basic.CellContext;
import jtable.basic.TableView;

/**
 * What a spanning column does with the mouse: it is activated when its cell is pressed or
 * released as the anchor, and deactivated when another column takes over or the mouse leaves.
 */
public interface FixRequestEntry {

    void activate(TableView tableView, CellContext<?> cellContext, MouseEvent mouseEvent, int row, int column);

    void deactivate(TableView tableView, CellContext<?> cellContext, MouseEvent mouseEvent);
}
