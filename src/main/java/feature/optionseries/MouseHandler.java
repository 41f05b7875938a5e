package feature.optionseries;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse presses on an option series table: a press takes the focus into the table, so its keys
 * (Shift for moving several legs) reach it; leaving the table forgets a Shift still held.
 */
class MouseHandler extends MouseAdapter {

    private final OptionSeriesTable table;

    MouseHandler(OptionSeriesTable table) {
        this.table = table;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!table.hasFocus()) {
            table.requestFocusInWindow();
        }
        table.isShiftPressed(e.isShiftDown());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (!table.isMouseDragged()) {
            table.isShiftPressed(false);
        }
    }
}
