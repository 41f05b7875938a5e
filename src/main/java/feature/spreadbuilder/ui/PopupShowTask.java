package feature.spreadbuilder.ui;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;

import qmor.orders.ConnectorPopup;

/**
 * The delayed task that shows a spread popup, fits its width to the table and gives the entry
 * table the focus. A popup closed before the task runs is left alone.
 */
class PopupShowTask implements Runnable {

    private final SpreadPopupFactory factory;
    private final JTable table;
    private final ConnectorPopup popup;
    private final SpreadPanel panel;
    private final Point point;
    private final Rectangle tableBounds;
    private final boolean hasComboColumn;

    PopupShowTask(SpreadPopupFactory factory, JTable table, ConnectorPopup popup, SpreadPanel panel, Point point,
            Rectangle tableBounds, boolean hasComboColumn) {
        this.factory = factory;
        this.table = table;
        this.popup = popup;
        this.panel = panel;
        this.point = point;
        this.tableBounds = tableBounds;
        this.hasComboColumn = hasComboColumn;
    }

    @Override
    public void run() {
        if (popup.getState() == ConnectorPopup.STATE_CLOSED) {
            return;
        }
        popup.setVisible(true);
        SpreadPopupFactory.positionPopupFor(factory, table, popup, panel, point, tableBounds, hasComboColumn);
        panel.getTable().requestFocusInWindow();
    }
}
