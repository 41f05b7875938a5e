package pelbetec;

import java.awt.event.MouseEvent;

import javax.swing.table.TableColumn;

import jtable.basic.ColumnResizeSource;

/**
 * A table that hotkeys act on; it is told when the user moves or resizes its columns.
 */
public interface HotkeyTable {

    /** A column is dragged to the visible index; false refuses the move. */
    boolean onColumnMove(int currentVisibleIndex, TableColumn movingColumn, MouseEvent event);

    void onColumnResized(ColumnResizeSource source);
}
