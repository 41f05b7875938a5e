/*
 * Mouse-motion listener that shows a hand cursor over table cells the style cache reports as
 * clickable and the default cursor elsewhere.
 */
package talrenex;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ColumnCursorHandler extends MouseMotionAdapter {
    final ExecReportTable table;

    ColumnCursorHandler(ExecReportTable table) {
        this.table = table;
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
        // getColumnIndexAtX gives a view index, or -1 past the last column; with a null init
        // state, -1 returns early, before conversion to the model index the style cache expects.
        final int tableColumn = ExecReportTable.columnModelOf(table).getColumnIndexAtX(evt.getX());
        String[] ols = OrderExecution.getInitState();
        if (ols == null && tableColumn == -1) {
            return;
        }
        final int modelColumn = ols == null ? this.table.convertColumnIndexToModel(tableColumn) : tableColumn;
        final int row = this.table.rowAtPoint(evt.getPoint());
        // rowAtPoint returns -1 below the last row, and the cursor is then left as it is.
        if (row == -1) {
            return;
        }

        boolean hand = this.table.getStyleCache().isClickable(modelColumn, row, evt);
        this.table.setCursor(ols != null
            ? Cursor.getPredefinedCursor(hand ? Cursor.CROSSHAIR_CURSOR : Cursor.DEFAULT_CURSOR)
            : hand
            ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
            : Cursor.getDefaultCursor()
        );
    }
}
