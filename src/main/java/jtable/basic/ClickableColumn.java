package jtable.basic;

import java.awt.event.MouseEvent;

/** A column whose cells react to clicks of their own, such as a link in the text. */
public interface ClickableColumn {

    /** Told of a click on a cell of the column; withCtrl when the control key was down. */
    void handleClick(TableView view, boolean withCtrl, Object row, MouseEvent event);

    /** Whether a click may select the row. */
    boolean canSelect(Object row);

    /** Whether the click at the event's point may select the row (not when it hits a link). */
    boolean canSelectAt(Object row, MouseEvent event);
}
