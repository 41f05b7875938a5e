package feature.futureselector;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handler of the future selector table: the row under the mouse is marked selected, and
 * leaving the table clears the mark.
 */
class RowHoverHandler extends MouseAdapter {
    private final FutureSelectTable table;

    RowHoverHandler(FutureSelectTable table) {
        this.table = table;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // rowAtPoint gives -1 below the last row, which clears the mark.
        FutureSelectTable.getModelFor(table).selectRow(table.rowAtPoint(e.getPoint()));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        FutureSelectTable.getModelFor(table).selectRow(-1);
    }
}
