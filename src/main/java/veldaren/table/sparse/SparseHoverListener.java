package veldaren.table.sparse;

import java.awt.event.MouseEvent;

import jclient.OrderRow;

/**
 * A sparse column told when the mouse rests on one of its rows and when it leaves.
 */
public interface SparseHoverListener {

    /** The mouse moved onto, or within, the row. */
    void onMouseHover(OrderRow row, MouseEvent event);

    /** The mouse left the row. */
    void onMouseExit(OrderRow row, MouseEvent event);
}
