package jalrotor.portfolio;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Shows a hand over rows the user can act on and keeps the hovered row for tooltips. */
class PortfolioMouseMotionHandler extends MouseMotionAdapter {
    private final PortfolioTable table;

    PortfolioMouseMotionHandler(PortfolioTable table) {
        this.table = table;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        PositionTableModel model = PortfolioTable.getModelOf(table);
        model.setTooltipRow(row);
        table.setCursor(row >= 0 && model.rowAt(row) != null ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
                : Cursor.getDefaultCursor());
    }
}
