package jtable.basic;

import java.awt.event.MouseEvent;

/** A column whose cells hold actions the mouse can hit, such as an icon that opens a window. */
public interface MouseActionColumn {

    /**
     * Told of a mouse event over a cell of the column; valueAdjusting is set while a button is
     * held (a drag).
     */
    void handleMouseAction(BaseTable table, boolean valueAdjusting, Object row, MouseEvent event);

    /** Whether the row is the one whose action the mouse is on. */
    boolean isActionTarget(Object row);

    /** Whether the event hits the action of the row. */
    boolean isActionHit(Object row, MouseEvent event);
}
