package veldaren.table;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A cell renderer that handles mouse events over its cells itself, e.g. clicks on a link.
 */
public interface TableMouseHandler {

    /** Handles the event over the table; true where it was taken. */
    boolean handleTableMouseEvent(JTable table, MouseEvent evt);
}
